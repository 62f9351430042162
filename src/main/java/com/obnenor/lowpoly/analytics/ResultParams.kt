/*
 * Writes Result into a Bundle, Completed when the flag is true and Cancelled otherwise; putResult
 * applies it to the receiver.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle

internal class ResultParams(private val completed: Boolean) : ((Bundle) -> Unit) {

    override fun invoke(bundle: Bundle) {
        val param = if (completed) "Completed" else "Cancelled"

        bundle.putString("Result", param)
    }
}

internal fun Bundle.putResult(completed: Boolean) = ResultParams(completed).invoke(this)
