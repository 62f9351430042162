/*
 * Click listener that, for any clicked view, makes the owning fragment navigate back.
 */
package com.obnenor.lowpoly.share

import android.view.View

class ExitButtonListener(private val owner: SharingFragment) :
        View.OnClickListener {

    override fun onClick(view: View) {
        owner.navigateBack()
    }

}
