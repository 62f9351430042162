/*
 * Builds Android Paint objects from fill styles. createPaint dispatches on the style's fill type
 * and casts the style to the matching subclass. Each builder starts from the same anti-aliased
 * fill paint. For gradients, it attaches a shader built from the style's stops, tile mode and
 * transform. A null style or an unlisted type falls back to the plain default paint.
 */
package geometry.path

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

class ShapePainter {
    fun createPaint(fillStyle: FillStyle?): Paint? {
        // A null fillStyle makes the subject null, so it reaches the else branch. Each cast throws
        // ClassCastException if fillType and the subclass disagree.
        return when (fillStyle?.fillType) {
            FillType.Solid -> createSolidPaint(fillStyle as SolidFillStyle)
            FillType.LinearGradient -> createLinearGradientPaint(fillStyle as LinearGradientFillStyle)
            FillType.RadialGradient -> createRadialGradientPaint(fillStyle as RadialGradientFillStyle)
            else -> createDefaultPaint()
        }
    }

    fun createSolidPaint(fillStyle: SolidFillStyle?): Paint? {
        val paint = createDefaultPaint()
        // A null style leaves the new Paint's default colour.
        if (fillStyle != null) {
            paint.color = fillStyle.color
        }
        return paint
    }

    fun createLinearGradientPaint(fillStyle: LinearGradientFillStyle): Paint? {
        val paint = createDefaultPaint()

        // Without stops no gradient can be built, so the paint is returned without a shader.
        if (fillStyle.stops.isNullOrEmpty()) {
            return paint
        }

        val linearGradient = LinearGradient(
            fillStyle.startX,
            fillStyle.startY,
            fillStyle.endX,
            fillStyle.endY,
            fillStyle.stops!!.toColors(),
            fillStyle.stops!!.toPositions(),
            fillStyle.tileMode.toTileMode()
        )
        // The style's transform is applied to the gradient as its local matrix.
        linearGradient.setLocalMatrix(fillStyle.transform)
        paint.setShader(linearGradient)
        return paint
    }

    fun createRadialGradientPaint(fillStyle: RadialGradientFillStyle): Paint? {
        val paint = createDefaultPaint()
        if (fillStyle.stops.isNullOrEmpty()) {
            return paint
        }

        val radialGradient = RadialGradient(
            fillStyle.centerX,
            fillStyle.centerY,
            fillStyle.radius,
            fillStyle.stops!!.toColors(),
            fillStyle.stops!!.toPositions(),
            fillStyle.tileMode.toTileMode()
        )
        radialGradient.setLocalMatrix(fillStyle.transform)
        paint.setShader(radialGradient)
        return paint
    }

    private fun createDefaultPaint(): Paint {
        val paint = Paint()
        // setFlags replaces all flags, leaving only anti-aliasing set.
        paint.setStyle(Paint.Style.FILL)
        paint.setFlags(Paint.ANTI_ALIAS_FLAG)
        return paint
    }

    /**
     * Repeat maps to REPEAT and Reflect to MIRROR. A null or any other value gives CLAMP.
     */
    private fun TileMode?.toTileMode(): Shader.TileMode {
        return when (this) {
            TileMode.Repeat -> Shader.TileMode.REPEAT
            TileMode.Reflect -> Shader.TileMode.MIRROR
            else -> Shader.TileMode.CLAMP
        }
    }

    /**
     * Colours and positions are filled from the same list in the same order, so index i of each
     * array describes stop i, as the gradient constructors expect.
     */
    private fun List<GradientStop>.toColors(): IntArray {
        val result = IntArray(size)
        forEachIndexed { index, stop ->
            result[index] = stop.color
        }
        return result
    }

    private fun List<GradientStop>.toPositions(): FloatArray {
        val result = FloatArray(size)
        forEachIndexed { index, stop ->
            result[index] = stop.offset
        }
        return result
    }
}
