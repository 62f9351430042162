/*
 * Exposes stored subscription data as RxSharedPreferences Preference objects over one private
 * SharedPreferences file. The status is saved as JSON holding a single boolean, while order ids,
 * the purchase token and a first-payment flag are plain entries defaulting to an empty string or
 * false. Each getter builds a new Preference on the same key, so all readers share one stored
 * value.
 */
package com.obnenor.subs.core

import android.content.Context
import android.content.SharedPreferences
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import org.json.JSONObject

class PreferenceStore(private val context: Context) {

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences("okjn32jibhu4vgcffx", Context.MODE_PRIVATE)
    }

    private val rxPreferences: RxSharedPreferences by lazy {
        RxSharedPreferences.create(sharedPreferences)
    }

    /**
     * Created only when a status preference first needs its default.
     */
    private val defaultSubscriptionStatus: SubscriptionStatus by lazy(DefaultStatusProvider)

    private class StatusConverter : Preference.Converter<SubscriptionStatus> {
        override fun deserialize(serialized: String): SubscriptionStatus {
            val json = JSONObject(serialized)
            // optBoolean gives false for a missing key; only isSubscribed survives a round trip,
            // so fields like purchaseInfo are not stored.
            return SubscriptionStatus(json.optBoolean("j1"))
        }

        override fun serialize(value: SubscriptionStatus): String {
            val json = JSONObject()
            json.put("j1", value.isSubscribed)
            return json.toString()
        }
    }

    val statusPref: Preference<SubscriptionStatus>
        get() = rxPreferences.getObject("k1", defaultSubscriptionStatus, StatusConverter())

    val trackedOrderIdPref: Preference<String>
        get() = rxPreferences.getString("k2", "")

    val trialOrderId: Preference<String>
        get() = rxPreferences.getString("k3", "")

    val purchaseTokenPref: Preference<String>
        get() = rxPreferences.getString("k4", "")

    val isFirstPaymentTracked: Preference<Boolean>
        get() = rxPreferences.getBoolean("k5", false)
}
