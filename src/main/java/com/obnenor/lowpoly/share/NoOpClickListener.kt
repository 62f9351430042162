/*
 * Shared dialog button listener that does nothing, so the button only closes the dialog.
 */
package com.obnenor.lowpoly.share

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // do nothing
    }

}
