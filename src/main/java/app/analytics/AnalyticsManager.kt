package app.analytics

import android.app.Application
import android.os.Bundle
import app.billing.util.priceAsDouble
import com.android.billingclient.api.SkuDetails
import com.obnenor.subs.core.SubscriptionState
import util.log.Logger

/**
 * Subscription purchase and trial analytics. The events go to [eventLogger], which the app points
 * at its own analytics before the subscription library starts; until then they are only logged.
 */
class AnalyticsManager(private val application: Application, private val config: SubscriptionState) {

    companion object {
        var eventLogger: ((name: String, params: Bundle) -> Unit)? = null
    }

    fun configure() {
        Logger.log("Subscription analytics for ${application.packageName}, trial product: ${config.hasTrialOrderId}")
    }

    /** The status went from not subscribed to subscribed. */
    fun logSubscriptionActivated() = log("Subscription Activated", Bundle())

    /** A purchase restored right after a purchase flow; [isTrial] when it is the trial order. */
    fun logPurchase(details: SkuDetails, isTrial: Boolean) =
        log("Subscription Purchased", details.params().apply { putString("Trial", if (isTrial) "Yes" else "No") })

    /** The first paid period after the trial. */
    fun onAppStart() = log("Trial Converted", Bundle())

    /** The received order is the stored trial order: the trial runs. */
    fun onAppStop() = log("Trial Started", Bundle())

    /** One paid subscription period. */
    fun trackPurchase(details: SkuDetails) = log("Subscription Payment", details.params())

    private fun SkuDetails.params() = Bundle().apply {
        putString("Product", sku)
        putDouble("Price", priceAsDouble())
        putString("Currency", priceCurrencyCode)
    }

    private fun log(name: String, params: Bundle) {
        Logger.log("Subscription event: $name")
        eventLogger?.invoke(name, params)
    }
}
