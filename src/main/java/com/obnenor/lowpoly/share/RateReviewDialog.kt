/*
 * Alert dialog that asks the user to rate the app, with a message built from a formatted string
 * resource. The positive button opens the Play Store page for a fixed package id, and the negative
 * one does nothing beyond closing the dialog. The companion's show method creates the dialog and
 * adds it under a fixed tag.
 */
package com.obnenor.lowpoly.share

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.BaseDialogFragment
import com.obnenor.lowpoly.support.extensions.openInPlayStore

class RateReviewDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val msgPattern = getString(R.string.rate_review_text)
        val msg = String.format(msgPattern, getString(R.string.poly_app_name))
        // The !! throws if the fragment is not attached to an activity when the dialog is built.
        val alertBuilder = AlertDialog.Builder(activity!!).apply {
            setMessage(msg)
            // The package id is a fixed string and is not read from the context.
            setPositiveButton(R.string.yes) { _, _ ->
                openInPlayStore(this@RateReviewDialog.context!!, "com.obnenor.lowpoly")
            }
            setNegativeButton(R.string.cancel, NoOpClickListener)
        }
        return alertBuilder.create()
    }

    companion object {

        fun show(fragmentManager: FragmentManager) {
            val dialog = RateReviewDialog()
            dialog.show(fragmentManager, "RateReviewDialog")
        }

    }

}
