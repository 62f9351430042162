/*
 * Click listener that forwards every save tap to the owning fragment's presenter.
 */
package com.obnenor.lowpoly.share

import android.view.View

class SaveButtonListener(private val owner: SharingFragment) :
        View.OnClickListener {

    override fun onClick(view: View) {
        owner.presenter.onSaveRequested()
    }

}
