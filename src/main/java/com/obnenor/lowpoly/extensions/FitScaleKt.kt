/*
 * Returns the uniform scale that fits a source inside a destination: 200x100 into 100x100 gives
 * 0.5.
 */
package com.obnenor.lowpoly.extensions

internal fun fitScale(srcW: Float, srcH: Float, dstW: Float, dstH: Float): Float {
    val imgRatio = srcW / srcH
    val canvasRatio = dstW / dstH
    return if (imgRatio > canvasRatio) dstW / srcW else dstH / srcH
}
