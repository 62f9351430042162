/*
 * Keeps one purchase token per product id and the time of the last history sync in private
 * SharedPreferences, opened lazily on first use. A stored non-empty token is never overwritten.
 */
package app.billing.history

import android.content.Context
import com.android.billingclient.api.Purchase

class PurchaseHistory(private val context: Context) {
    private val sharedPreferencesLazy = lazy {
        context.getSharedPreferences("gsdaihghigashoigr", Context.MODE_PRIVATE)
    }

    private val sharedPreferences by sharedPreferencesLazy

    fun getPurchaseToken(productId: String): String? {
        return sharedPreferences.getString(productId, null)
    }

    fun savePurchase(productId: String, purchaseToken: String) {
        val editor = sharedPreferences.edit()
        val currentToken = getPurchaseToken(productId)
        if (currentToken == null || currentToken.isEmpty()) {
            editor.putString(productId, purchaseToken)
        }
        // apply writes asynchronously, and when nothing was put it commits no change.
        editor.apply()
    }

    fun recordPurchases(list: List<Purchase>?) {
        val editor = sharedPreferences.edit()
        list?.forEach {
            // This reads committed preferences, not this editor, so a sku listed twice with no
            // stored token ends with the later entry's token.
            val currentToken = getPurchaseToken(it.sku)
            if (currentToken == null || currentToken.isEmpty()) {
                editor.putString(it.sku, it.purchaseToken)
            }
        }
        // The stamp is written even for a null or empty list, so the poller counts it as a sync.
        editor.putLong("k1", System.currentTimeMillis())
        editor.apply()
    }

    // Time of the last recorded history sync, 0 if never synced
    val lastCheckTime: Long
        get() = sharedPreferences.getLong("k1", 0)
}
