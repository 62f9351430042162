/*
 * A dialog that back presses and outside taps cannot close; it logs an analytics event each time
 * it is created.
 */
package com.obnenor.lowpoly.gameplay

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.fragment.BaseDialogFragment
import org.koin.android.ext.android.inject

class InterAttentionDialog : BaseDialogFragment(R.layout.fragment_inter_attention) {
    override val cancelable: Boolean
        get() = false

    private val analytics: Analytics by inject()

    fun show(fragmentManager: FragmentManager) {
        // A fixed tag identifies this dialog in the given fragment manager.
        show(fragmentManager, "InterAttentionDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Also set here, alongside the cancelable override; a recreated dialog runs onCreate again
        // and logs the event again.
        isCancelable = false
        analytics.trackInterstitialAttentionScreen()
    }

    companion object {
    }
}
