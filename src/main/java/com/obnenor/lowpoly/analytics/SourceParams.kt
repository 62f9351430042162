/*
 * Maps an integer source code to a Source label in a Bundle; putSource applies it to the receiver.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle

internal class SourceParams(private val source: Int) : ((Bundle) -> Unit) {

    override fun invoke(bundle: Bundle) {
        val param =
            when (source) {
                1 -> "Daily Pic"
                2 -> "Unlock For Rewarded"
                3 -> "Remote"
                4 -> "Unfinished Art"
                else -> "Unknown"
            }

        bundle.putString("Source", param)
    }
}

internal fun Bundle.putSource(source: Int) = SourceParams(source).invoke(this)
