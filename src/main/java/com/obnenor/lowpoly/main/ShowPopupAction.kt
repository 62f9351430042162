/*
 * Shows the congrats dialog for every value received, true or false.
 */
package com.obnenor.lowpoly.main

import com.obnenor.lowpoly.premium.CongratsDialog

internal class ShowPopupAction(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        CongratsDialog.show(activity.supportFragmentManager)
    }
}
