/*
 * Kotlin extensions over BillingClient for subscription products. The async query builds SUBS
 * SkuDetailsParams and hands the caller's listener to the client. The blocking loaders schedule
 * the client call through runOnMainThread, then park the calling thread on a one-shot
 * CountDownLatch until the result is stored and the latch is released.
 */
package app.billing.util

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import java.util.concurrent.CountDownLatch

fun BillingClient.querySubsProductAsync(skuList: List<String>, listener: (Int, List<SkuDetails?>) -> Unit) {
    val params = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.SUBS)
            .setSkusList(skuList)
            .build()

    // The listener lambda becomes the client's SKU-details callback and receives the response code
    // and the list.
    querySkuDetailsAsync(params, listener)
}

fun BillingClient.querySubsProductAsync(sku: String, listener: (Int, List<SkuDetails?>) -> Unit) {
    querySubsProductAsync(listOf(sku), listener)
}

fun BillingClient.launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
    val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()

    launchBillingFlow(activity, flowParams)
}

// Blocking call
fun BillingClient.loadProduct(skuList: List<String>): List<SkuDetails?>? {
    val latch = CountDownLatch(1)
    var skuDetailsList: List<SkuDetails?>? = null

    runOnMainThread {
        querySubsProductAsync(skuList) { responseCode, skuDetails ->
            skuDetailsList = skuDetails
            latch.countDown()
        }
    }

    // This returns only after countDown, and the latch makes the callback's write to
    // skuDetailsList visible on this thread.
    latch.await()

    return skuDetailsList
}

fun BillingClient.loadProduct(sku: String): SkuDetails? {
    val skuDetails = loadProduct(listOf(sku))

    // Only the first entry is kept: a result of [details] gives details, while a null or empty
    // list gives null.
    return if (skuDetails == null || skuDetails.isEmpty()) {
        null
    } else skuDetails[0]
}

fun BillingClient.loadSubsPurchases(): Purchase.PurchasesResult? {
    val latch = CountDownLatch(1)

    var purchases: Purchase.PurchasesResult? = null

    runOnMainThread {
        purchases = queryPurchases(BillingClient.SkuType.SUBS)
        latch.countDown()
    }

    latch.await()

    return purchases
}
