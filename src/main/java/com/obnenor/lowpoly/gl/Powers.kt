/*
 * Returns the smallest power of two, at least 2, reaching number: 5 gives 8.
 */
package com.obnenor.lowpoly.gl

fun nextPowerOfTwo(number: Int): Int {
    var p: Int = 2
    while (number > p) {
        p = p shl 1
    }
    return p
}
