/*
 * Shows a screen of four switches, each bound to a boolean preference from DebugPrefs, plus a
 * close button that goes back through the navigator. When the view is created, each switch takes
 * its stored value and then gets an ExclusiveSwitchListener, which writes later toggles back and
 * keeps the unlock and premium switches from both being on.
 */
package com.obnenor.lowpoly.debug

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Switch
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.fragment.MvpFragment
import com.f2prateek.rx.preferences2.Preference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DebugFragment : MvpFragment<Any, DebugPresenter>(R.layout.fragment_debug) {

    override val presenter: DebugPresenter by viewModel()

    private val debugPrefs: DebugPrefs by inject()

    override val isNavigationRequired: Boolean get() {
        return true

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val premiumSwitch = requireView().findViewById<Switch>(ViewIds.premiumSwitch)
        premiumSwitch.bindPreference(debugPrefs.getFlagIfp())

        val assembleArtSwitch = requireView().findViewById<Switch>(ViewIds.assembleArtSwitch)
        assembleArtSwitch.bindPreference(debugPrefs.getFlagAssembleByTap())

        val tutorialSwitch = requireView().findViewById<Switch>(ViewIds.tutorialSwitch)
        tutorialSwitch.bindPreference(debugPrefs.getFlagAlwaysTutorial())

        val unlockSwitch = requireView().findViewById<Switch>(ViewIds.unlockSwitch)
        unlockSwitch.bindPreference(debugPrefs.getFlagIfum())

        requireView().findViewById<ImageButton>(ViewIds.closeBtn).setOnClickListener { navigator.goBack() }
    }

    /**
     * The checked state is set before the listener is attached, so loading the stored value
     * neither writes it back nor unchecks the other switch.
     */
    private fun Switch.bindPreference(preference: Preference<Boolean>) {
        isChecked = preference.get()
        setOnCheckedChangeListener(ExclusiveSwitchListener(this@DebugFragment, preference))
    }

    override fun onDestroyView() {


        super.onDestroyView()
    }
}
