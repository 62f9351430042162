/*
 * How a gradient fills space past its ends: pad, mirror or repeat.
 */
package geometry.path

enum class TileMode {
    Pad,
    Reflect,
    Repeat
}
