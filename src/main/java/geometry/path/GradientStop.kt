/*
 * One gradient stop: an offset along the gradient paired with an Int colour.
 */
package geometry.path

data class GradientStop(val offset: Float, val color: Int)
