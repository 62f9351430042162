package com.obnenor.lowpoly.share

import android.view.View

class ShareButtonListener(private val owner: SharingFragment) :
        View.OnClickListener {

    override fun onClick(view: View) {
        // Shows the rate dialog on every tap; the presenter is not called.
        owner.showRateDialog()
    }

}
