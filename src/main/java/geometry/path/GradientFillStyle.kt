/*
 * Settings shared by gradient fills: matrix, unit space, tiling and stops. Each stays null until
 * set.
 */
package geometry.path

import android.graphics.Matrix

open class GradientFillStyle(fillType: FillType) : FillStyle(fillType) {
    var transform: Matrix? = null
    var gradientUnitsAreUser: Boolean? = null
    var tileMode: TileMode? = null
    var stops: MutableList<GradientStop>? = null
}
