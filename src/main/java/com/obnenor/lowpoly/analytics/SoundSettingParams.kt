/*
 * Describes a sound-settings toggle in a Bundle as a State and a Cell entry. putSoundSetting
 * applies it to the receiver.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle

internal class SoundSettingParams(
    private val enabled: Boolean,
    private val sound: Boolean,
    private val music: Boolean,
    private val vibration: Boolean
) : ((Bundle) -> Unit) {

    override fun invoke(bundle: Bundle) {
        // Only the first true flag names the cell: sound and music both true gives Sound, and all
        // false gives Unknown. State is set separately, from enabled alone.
        val settingCell = when {
            sound -> "Sound"
            music -> "Music"
            vibration -> "Vibration"
            else -> "Unknown"
        }

        bundle.putString("State", if (enabled) "Enabled" else "Disabled")
        bundle.putString("Cell", settingCell)
    }
}

internal fun Bundle.putSoundSetting(enabled: Boolean, sound: Boolean, music: Boolean, vibration: Boolean) =
    SoundSettingParams(enabled, sound, music, vibration).invoke(this)
