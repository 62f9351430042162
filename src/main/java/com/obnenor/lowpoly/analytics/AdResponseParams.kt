/*
 * Turns four ad-result flags into a single Response label in a Bundle. putAdResponse applies it to
 * the receiving Bundle.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle

internal class AdResponseParams(
    private val watched: Boolean,
    private val closed: Boolean,
    private val noInternet: Boolean,
    private val noFill: Boolean
) : ((Bundle) -> Unit) {

    override fun invoke(bundle: Bundle) {
        // Flags are checked in order and the first true one wins: watched and closed both true
        // gives Watched, and all false gives Unknown.
        val response = when {
            watched -> "Watched"
            closed -> "Closed"
            noInternet -> "No Internet"
            noFill -> "No fill"
            else -> "Unknown"
        }

        bundle.putString("Response", response)
    }
}

internal fun Bundle.putAdResponse(watched: Boolean, closed: Boolean, noInternet: Boolean, noFill: Boolean) =
    AdResponseParams(watched, closed, noInternet, noFill).invoke(this)
