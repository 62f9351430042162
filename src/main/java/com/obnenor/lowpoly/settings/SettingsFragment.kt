/*
 * Settings screen with three switches (sound, music, vibration) and a promo card, all backed by
 * SettingsPresenter. In onCreate the fragment observes the presenter's LiveData and pushes values
 * into the views. In onViewCreated it wires user input back to the presenter. Stored values
 * therefore flow out to the switches, while toggles flow back into the presenter and are stored.
 */
package com.obnenor.lowpoly.settings

import android.os.Bundle
import android.view.View
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.extensions.observe
import com.obnenor.lowpoly.fragment.MvpFragment
import kotlinx.android.synthetic.main.fragment_settings.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : MvpFragment<Any, SettingsPresenter>(R.layout.fragment_settings) {

    override val presenter by viewModel<SettingsPresenter>()

    /**
     * Observers are bound to the fragment's own lifecycle rather than the view lifecycle, so they
     * use the synthetic view references that exist after the view is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // region ui binding
        presenter.isSoundEnabled.observe(this) { enabled ->
            if (soundBtn.isChecked != enabled) soundBtn.isChecked = enabled
        }

        // The inequality check avoids setting a switch to the state it already shows, which would
        // otherwise trigger its checked-change listener and call the presenter again.
        presenter.isMusicEnabled.observe(this) { enabled ->
            if (musicBtn.isChecked != enabled) musicBtn.isChecked = enabled
        }

        presenter.isVibroEnabled.observe(this) { enabled ->
            if (vibrationBtn.isChecked != enabled) vibrationBtn.isChecked = enabled
        }
        // The presenter posts true while there is no active subscription, so the card is visible
        // only in that case.
        presenter.premiumState.observe(this) { visible ->
            promoCard.visibility = if (visible) View.VISIBLE else View.GONE
        }
        // endregion
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // region on ui events subscriptions
        soundBtn.setOnCheckedChangeListener { _, isChecked -> presenter.setSoundEnabled(isChecked) }
        musicBtn.setOnCheckedChangeListener { _, isChecked -> presenter.setMusicEnabled(isChecked) }
        vibrationBtn.setOnCheckedChangeListener { _, isChecked ->
            presenter.setVibroEnabled(
                isChecked
            )
        }
        // The promo button and the card itself both lead to the paywall.
        promoBtn.setOnClickListener { presenter.openSettingsScreen() }
        promoCard.setOnClickListener { presenter.openSettingsScreen() }
        // endregion
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val isNavigationRequired: Boolean
        get() = false

}
