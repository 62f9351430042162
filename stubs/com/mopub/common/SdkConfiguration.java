// Stand-in for the MoPub SDK's com.mopub.common.SdkConfiguration (MoPub 5.x): the ad unit the SDK is
// initialised with.
package com.mopub.common;

public final class SdkConfiguration {
    private final String adUnitId;

    private SdkConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(adUnitId);
        }
    }
}
