package geometry.path

/**
 * Start and end both default to (0, 0).
 */
class LinearGradientFillStyle : GradientFillStyle(FillType.LinearGradient) {
    var startX: Float = 0f
    var startY: Float = 0f
    var endX: Float = 0f
    var endY: Float = 0f
}
