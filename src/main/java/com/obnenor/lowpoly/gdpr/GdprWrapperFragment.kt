/*
 * Hosts the consent dialog inside a plain fragment: once the view exists, it builds a
 * GdprDialogFragment with this app's title, text, button labels and colours, policy link and
 * animation, and places it in the layout's fragment container.
 */
package com.obnenor.lowpoly.gdpr

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import com.obnenor.core.gdpr.ui.GdprDialogFragment
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.BaseFragment

class GdprWrapperFragment : BaseFragment(R.layout.fragment_gdpr_wrapper) {
    override val isNavigationRequired: Boolean = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replacing rather than adding means a second pass through onViewCreated leaves one dialog
        // in the container instead of stacking copies.
        childFragmentManager.commit {
            replace(
                R.id.fragment, GdprDialogFragment.Builder().apply {
                    setTitleRes(R.string.consent_dialog_title)
                    setContentRes(R.string.consent_dialog_description_new)
                    setMoreBtnColor(R.color.colorAccent)
                    // The secondary button carries the disagree label, and its colour matches the
                    // accept button.
                    setMoreBtnRes(R.string.consent_dialog_action_disagree)
                    setAcceptBtnColor(R.color.colorAccent)
                    setAcceptBtnRes(R.string.accept)
                    setMoreUrl("https://docs.example/lang/policies/privacy-policy/")
                    setLottiePath("animation/consent_animation.json")
                }.build())
        }
    }
}
