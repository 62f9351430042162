/*
 * Closes the given WebViewActivity by calling finish on a click.
 */
package com.obnenor.core.gdpr.ui

import android.view.View

class CloseClickListener(private val activity: WebViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
