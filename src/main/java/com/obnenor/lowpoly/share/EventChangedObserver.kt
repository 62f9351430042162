/*
 * Ignores the Boolean it receives and asks the owner's presenter whether to show the rate dialog.
 */
package com.obnenor.lowpoly.share

class EventChangedObserver(private val owner: SharingFragment) :
        Function1<Boolean, Unit> {

    override fun invoke(it: Boolean) {
        owner.presenter.maybeShowRateDialog()
    }

}
