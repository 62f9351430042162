/*
 * Exposes four debug flags as rx Preference wrappers over fixed boolean keys, in the preference
 * store named by prefsName; reading or setting a returned wrapper goes to that store.
 */
package com.obnenor.lowpoly.debug

import android.content.Context
import com.obnenor.lowpoly.data.BasePreferences
import com.f2prateek.rx.preferences2.Preference

class DebugPrefs(context: Context): BasePreferences(context) {
    fun getFlagAssembleByTap(): Preference<Boolean> = rxPrefs.getBoolean("assemblebytap")

    fun getFlagAlwaysTutorial(): Preference<Boolean> = rxPrefs.getBoolean("always_tutorial")

    fun getFlagIfp(): Preference<Boolean> = rxPrefs.getBoolean("ifp")

    fun getFlagIfum(): Preference<Boolean> = rxPrefs.getBoolean("ifum")

    override val prefsName: String get() {
        return "poly_debug"
    }
}
