/*
 * Splits a packed ARGB int into separate channels, each scaled to the range 0.0 to 1.0.
 */
package com.obnenor.lowpoly.processing.color

object ColorChannels {
    fun extractRed(color: Int): Float = (color shr 0x10 and 0xff).toFloat() / 0xff

    fun extractGreen(color: Int): Float = (color shr 8 and 0xff).toFloat() / 0xff

    fun extractBlue(color: Int): Float = (color shr 0 and 0xff).toFloat() / 0xff

    /**
     * Masking with 0xff drops the sign bits that shr carries down, so an alpha of 0x80 gives
     * 128/255, about 0.502.
     */
    fun extractAlpha(color: Int): Float = (color shr 24 and 0xff).toFloat() / 0xff
}
