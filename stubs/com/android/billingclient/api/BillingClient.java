// Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing, not served by any
// public registry): the client of the Play billing service, with the 1.x members the app calls.
// The service it talks to is BillingStandIn: it connects, answers SKU details, runs purchase flows
// and purchase/history queries, and its account owns nothing unless a test gives it a purchase.
// Callbacks arrive on the main thread, as with the real client.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;

public class BillingClient {

    public static final class SkuType {
        /**
         * Only SUBS is defined here; the real class also has INAPP.
         */
        public static final String SUBS = "subs";

        private SkuType() {}
    }

    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;

        private BillingResponse() {}
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here; the real builder keeps it, and its build() rejects a null one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }


    /**
     * Unlike the real client, this never calls onBillingServiceDisconnected.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> {
            int code = BillingStandIn.setupResponse();
            connected = code == BillingResponse.OK;
            listener.onBillingSetupFinished(code);
        });
    }

    public void endConnection() {
        connected = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                // Every SKU asked for gets details, at zero micros in USD; the real service
                // answers only for products set up in Play.
                details.add(BillingStandIn.skuDetails(sku, params.getSkuType()));
            }
        } catch (JSONException e) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.ERROR, null));
            return;
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.OK, details));
    }

    /**
     * The activity goes unused and no screen opens; the real client starts its purchase screen
     * from it.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return BillingResponse.SERVICE_DISCONNECTED;
        final String sku = params.getSku();
        if (sku == null) return BillingResponse.DEVELOPER_ERROR;
        BillingStandIn.recordLaunch(sku);
        // The flow's screen is the service's part: the account pays only for what a test gave it.
        final Purchase paid = BillingStandIn.ownedPurchase(params.getSkuType(), sku);
        mainHandler.post(() -> {
            if (paid != null) {
                purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(paid));
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        int code = BillingStandIn.queryResponse();
        if (code != BillingResponse.OK) return new Purchase.PurchasesResult(code, null);
        return new Purchase.PurchasesResult(BillingResponse.OK, BillingStandIn.ownedPurchases(skuType));
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onPurchaseHistoryResponse(BillingResponse.SERVICE_DISCONNECTED, null));
            return;
        }
        final int code = BillingStandIn.queryResponse();
        final List<Purchase> history = code == BillingResponse.OK ? BillingStandIn.ownedPurchases(skuType) : null;
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(code, history));
    }
}
