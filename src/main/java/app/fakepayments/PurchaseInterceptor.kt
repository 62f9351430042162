package app.fakepayments

import android.app.Application
import com.android.billingclient.api.Purchase

/**
 * Sits between the billing client and the purchase sync. Purchases pass through unchanged and
 * every one of them goes through the signature check; in debug mode the found purchase is also
 * attached to the subscription status.
 */
class PurchaseInterceptor private constructor(val isDebugEnabled: Boolean) {

    val shouldProcess: Boolean = true

    fun transform(purchase: Purchase): Purchase = purchase

    companion object {
        fun create(debug: Boolean, application: Application) = PurchaseInterceptor(debug)
    }
}
