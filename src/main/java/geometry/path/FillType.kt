/*
 * Kinds of fill: a flat colour, a linear gradient or a radial gradient.
 */
package geometry.path

enum class FillType {
    Solid,
    LinearGradient,
    RadialGradient
}
