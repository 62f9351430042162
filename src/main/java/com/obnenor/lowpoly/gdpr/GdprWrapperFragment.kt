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
        // The consent dialog is built as a fragment and committed through the child fragment
        // manager with the R.id.fragment container.
        childFragmentManager.commit {
            b(
                R.id.fragment, GdprDialogFragment.Builder().apply {
                    titleRes = R.string.consent_dialog_title
                    contentRes = R.string.consent_dialog_description_new
                    moreBtnColor = R.color.colorAccent
                    moreBtnRes = R.string.consent_dialog_action_disagree
                    acceptBtnColor = R.color.colorAccent
                    acceptBtnRes = R.string.accept
                    moreUrl = "https://docs.example/lang/policies/privacy-policy/"
                    lottiePath = "animation/consent_animation.json"
                }.build())
        }
    }
}
