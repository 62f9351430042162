/*
 * Starts WebViewActivity from the fragment and passes the URL in the "url" extra. The button is
 * used only to get a context.
 */
package com.obnenor.core.gdpr.ui

import android.content.Intent
import android.view.View
import android.widget.Button

class MoreClickListener(private val url: String, private val button: Button, private val fragment: GdprDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(button.context, WebViewActivity::class.java)
        intent.putExtra("url", url)
        fragment.also {
            it.startActivity(intent)
        }
    }
}
