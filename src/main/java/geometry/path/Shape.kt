/*
 * Pairs an identifier with a measured path and its drawing style.
 */
package geometry.path

data class Shape(
    val id: Int,
    val path: MeasuredPath,
    val style: ShapeStyle
)
