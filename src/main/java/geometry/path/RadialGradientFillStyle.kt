/*
 * A gradient fill style radiating from a centre point out to a radius.
 */
package geometry.path

class RadialGradientFillStyle : GradientFillStyle(FillType.RadialGradient) {
    var centerX: Float = 0f
    var centerY: Float = 0f
    var radius: Float = 0f
}
