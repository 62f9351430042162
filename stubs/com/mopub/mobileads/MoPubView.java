// Stand-in for the MoPub SDK's com.mopub.mobileads.MoPubView (MoPub 5.x): the banner, a plain view
// that draws nothing. loadAd() answers through the BannerAdListener as MoPubStandIn says.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

public class MoPubView extends View {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private BannerAdListener listener;
    private boolean autorefreshEnabled;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is never read: a banner loads only on loadAd(), unlike the SDK, which reloads it on
     * a timer while autorefresh is on.
     */
    public void setAutorefreshEnabled(boolean enabled) {
        autorefreshEnabled = enabled;
    }

    public void loadAd() {
        if (destroyed) return;
        final MoPubErrorCode failure = MoPubStandIn.getLoadFailure();
        MoPubStandIn.post(() -> {
            if (destroyed || listener == null) return;
            if (failure == null) listener.onBannerLoaded(this);
            else listener.onBannerFailed(this, failure);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
