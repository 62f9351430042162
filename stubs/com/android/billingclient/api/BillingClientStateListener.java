// Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing), which no public
// registry serves: the connection callbacks the app implements.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
