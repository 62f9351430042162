/*
 * Writes Status into a Bundle, Paid when the flag is true and Free otherwise; putPaidStatus
 * applies it to the receiver.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle

internal class PaidStatusParams(private val paid: Boolean) : ((Bundle) -> Unit) {

    override fun invoke(bundle: Bundle) {
        if (paid) {
            bundle.putString("Status", "Paid")
        } else {
            bundle.putString("Status", "Free")
        }
    }
}

internal fun Bundle.putPaidStatus(paid: Boolean) = PaidStatusParams(paid).invoke(this)
