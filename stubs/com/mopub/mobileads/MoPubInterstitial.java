// Stand-in for the MoPub SDK's com.mopub.mobileads.MoPubInterstitial (MoPub 5.x): load() answers as
// MoPubStandIn says; show() of a loaded ad reports it shown and then dismissed.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (destroyed) return;
        final MoPubErrorCode failure = MoPubStandIn.getLoadFailure();
        MoPubStandIn.post(() -> {
            if (destroyed) return;
            ready = failure == null;
            if (listener == null) return;
            if (failure == null) listener.onInterstitialLoaded(this);
            else listener.onInterstitialFailed(this, failure);
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /** Returns false when no ad is loaded. */
    public boolean show() {
        if (!isReady()) return false;
        ready = false;
        // No ad is displayed here: shown and dismissed arrive together in one posted callback, and
        // clicked is never called, whereas the real ad stays up until the user closes it.
        MoPubStandIn.post(() -> {
            if (destroyed || listener == null) return;
            listener.onInterstitialShown(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }
}
