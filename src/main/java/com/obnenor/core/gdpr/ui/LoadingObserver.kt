/*
 * Acts as the progress-bar switch for WebViewActivity. It hides the bar when a page has finished
 * (true) and shows it for false or null, finding the view again on each event.
 */
package com.obnenor.core.gdpr.ui

import android.view.View
import android.widget.ProgressBar

import com.obnenor.core.gdpr.R

import io.reactivex.functions.Consumer

class LoadingObserver(private val activity: WebViewActivity) : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
        activity.findViewById<ProgressBar>(R.id.pbLoading).also { pbLoading ->
            pbLoading.visibility = when (t) {
                true -> View.GONE
                else -> View.VISIBLE
            }
        }
    }
}
