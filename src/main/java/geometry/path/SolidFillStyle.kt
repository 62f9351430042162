/*
 * A fill style painting a single colour, stored as an Android colour int.
 */
package geometry.path

data class SolidFillStyle(
    var color: Int // android.graphics.Color
) : FillStyle(FillType.Solid)
