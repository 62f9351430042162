// Part of the Google Play Billing Library 1.x stand-in: the Play billing service and the user's
// account behind BillingClient. It answers SKU details for any product asked for, and the account
// owns nothing: it is unpaid until a test's own call gives it a purchase (givePurchase). A purchase
// flow for a product the account owns completes with that purchase; any other flow ends as
// cancelled by the user. Tests may also make the service answer an error.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingStandIn {

    private static final Map<String, List<Purchase>> owned = new LinkedHashMap<>();
    private static final List<String> launchedSkus = new ArrayList<>();
    private static int setupResponse = BillingClient.BillingResponse.OK;
    private static int queryResponse = BillingClient.BillingResponse.OK;

    private BillingStandIn() {}

    /** Test hook: the account owns this purchase of the given SKU type from now on. */
    public static synchronized void givePurchase(String skuType, Purchase purchase) {
        List<Purchase> list = owned.get(skuType);
        if (list == null) {
            list = new ArrayList<>();
            owned.put(skuType, list);
        }
        list.add(purchase);
    }

    /** Test hook: the response code of later connections (OK by default). */
    public static synchronized void setSetupResponse(int responseCode) {
        setupResponse = responseCode;
    }

    /** Test hook: the response code of later purchase queries (OK by default). */
    public static synchronized void setQueryResponse(int responseCode) {
        queryResponse = responseCode;
    }

    /** The SKUs of the purchase flows launched so far, oldest first. */
    public static synchronized List<String> getLaunchedSkus() {
        return new ArrayList<>(launchedSkus);
    }

    /** Back to an unpaid account with no flows launched and no errors set. */
    public static synchronized void reset() {
        owned.clear();
        launchedSkus.clear();
        setupResponse = BillingClient.BillingResponse.OK;
        queryResponse = BillingClient.BillingResponse.OK;
    }

    static synchronized int setupResponse() {
        return setupResponse;
    }

    static synchronized int queryResponse() {
        return queryResponse;
    }

    static synchronized void recordLaunch(String sku) {
        launchedSkus.add(sku);
    }

    static synchronized List<Purchase> ownedPurchases(String skuType) {
        List<Purchase> list = owned.get(skuType);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    static synchronized Purchase ownedPurchase(String skuType, String sku) {
        for (Purchase purchase : ownedPurchases(skuType)) {
            if (sku.equals(purchase.getSku())) return purchase;
        }
        return null;
    }

    static SkuDetails skuDetails(String sku, String skuType) throws JSONException {
        JSONObject json = new JSONObject()
                .put("productId", sku)
                .put("type", skuType)
                .put("price_amount_micros", 0L)
                .put("price_currency_code", "USD");
        return new SkuDetails(json.toString());
    }
}
