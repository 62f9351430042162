/*
 * Asks the user to confirm cleaning one artwork and reports the answer to the hosting fragment.
 * The art id travels in the fragment arguments set by show, and the positive button hands it to
 * the parent fragment when that fragment implements Listener.
 */
package com.obnenor.lowpoly.myartwork

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.BaseDialogFragment

class CleanArtDialog : BaseDialogFragment() {

    /**
     * Read lazily from the arguments; missing arguments yield an empty id.
     */
    private val artId: String by lazy { arguments?.getString("art_id").orEmpty() }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(activity!!)
            .setMessage(R.string.clean_image)
            .setTitle(R.string.clean_image_title)
            .setPositiveButton(R.string.yes) { _, _ -> (parentFragment as? Listener)?.onCleanConfirmed(artId) }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create()

    interface Listener {

        fun onCleanConfirmed(artId: String)
    }

    internal companion object {

        fun show(fragmentManager: FragmentManager, artId: String) = CleanArtDialog().apply { arguments = Bundle().apply { putString("art_id", artId) } }.show(fragmentManager, "CleanArtDialog")
    }
}
