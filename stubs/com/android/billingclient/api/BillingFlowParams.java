// Stand-in for Google Play Billing Library 1.x: the parameters of a purchase flow.
package com.android.billingclient.api;

/**
 * Both getters read the builder's SkuDetails, or give null without one.
 */
public class BillingFlowParams {
    private SkuDetails skuDetails;


    public String getSku() {
        return skuDetails == null ? null : skuDetails.getSku();
    }

    public String getSkuType() {
        return skuDetails == null ? null : skuDetails.getType();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
