/*
 * Counts app sessions in a stored preference, adding one when the app becomes active while GDPR
 * consent is granted. InterManager reads count to skip the first session.
 */
package com.obnenor.lowpoly.ads

import android.annotation.SuppressLint
import com.obnenor.lowpoly.data.GeneralPreferences
import app.gdpr.GdprConsent
import app.lifecycle.AppLifecycleTracker
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy

class SessionCounter(
    private val generalPrefs: GeneralPreferences,
    private val gdpr: GdprConsent
) {

    private val preference = generalPrefs.session

    val count: Int
        get() {
            return preference.get()
        }

    // counts started sessions once GDPR consent is given
    @SuppressLint("CheckResult")
    fun startCounting() {
        // Once both filtered streams have emitted true, each further true from either one adds
        // one, including a repeated consent value.
        Observables.combineLatest(
            AppLifecycleTracker.observable.filter(SessionStateFilter),
            gdpr.status.filter(ConsentStatusFilter)
        )
            .subscribeBy { preference.set(preference.get() + 1) }
    }

}
