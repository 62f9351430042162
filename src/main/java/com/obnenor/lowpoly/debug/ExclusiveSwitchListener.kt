/*
 * Stores each toggle of a switch in its preference. For the unlock and premium switches it then
 * turns the other one off when both are on; for any other switch the value is only stored.
 */
package com.obnenor.lowpoly.debug

import android.widget.CompoundButton
import com.obnenor.lowpoly.R
import android.widget.Switch
import com.obnenor.lowpoly.ViewIds
import com.f2prateek.rx.preferences2.Preference

class ExclusiveSwitchListener(private val fragment: DebugFragment, private val preference: Preference<Boolean>) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        preference.set(isChecked)

        // The unlock and premium switches may not both be on: turning one on turns the other off.
        if (buttonView == fragment.requireView().findViewById<Switch>(ViewIds.unlockSwitch)) {
            if (fragment.requireView().findViewById<Switch>(ViewIds.unlockSwitch).isChecked && fragment.requireView().findViewById<Switch>(ViewIds.premiumSwitch).isChecked) {
                // Unchecking premium fires its own listener, which stores false; in that call
                // unlock is on but premium is now off, so nothing more changes and the two
                // listeners do not loop.
                fragment.requireView().findViewById<Switch>(ViewIds.premiumSwitch).isChecked = false
            }
        } else if (buttonView == fragment.requireView().findViewById<Switch>(ViewIds.premiumSwitch)) {
            if (fragment.requireView().findViewById<Switch>(ViewIds.unlockSwitch).isChecked && fragment.requireView().findViewById<Switch>(ViewIds.premiumSwitch).isChecked) {
                fragment.requireView().findViewById<Switch>(ViewIds.unlockSwitch).isChecked = false
            }
        }
    }
}
