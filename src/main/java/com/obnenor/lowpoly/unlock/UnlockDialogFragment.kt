/*
 * Shows a fixed congratulation dialog by filling in the icon, title, message and button views of
 * the MessageDialogFragment layout, and dismisses it when the button is tapped.
 */
package com.obnenor.lowpoly.unlock

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.dialog.MessageDialogFragment
import com.google.android.material.button.MaterialButton

class UnlockDialogFragment : MessageDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class must set up the view first, because the lines below overwrite its
        // content, and each of these ids must exist in that layout.
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_congrats)
        requireView().findViewById<TextView>(R.id.title).setText(R.string.free_pics_welcome_popup_title)
        requireView().findViewById<TextView>(R.id.message).setText(R.string.free_pics_welcome_popup_subtitle)
        requireView().findViewById<MaterialButton>(R.id.button).setText(R.string.ok)
        requireView().findViewById<MaterialButton>(R.id.button).setOnClickListener {
            // This dismisses the dialog even after its state has been saved, where a plain dismiss
            // would throw.
            dismissAllowingStateLoss()
        }
    }

    companion object
}
