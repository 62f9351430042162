// Part of the MoPub stand-in (no such class in the MoPub SDK): what the stand-in's ad server answers.
// Every ad loads at once and a shown ad closes at once (a rewarded one as completed), unless a test
// sets a load failure (NO_FILL: no ad, NO_CONNECTION: no network) or a rewarded video closed before
// its end. The stand-in's callbacks run on the main looper's next turn, as the SDK's do.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

public final class MoPubStandIn {
    private static volatile MoPubErrorCode loadFailure;
    private static volatile boolean rewardedClosedEarly;

    private MoPubStandIn() {}

    /** The error every following load answers with; null: loads succeed. */
    public static void setLoadFailure(MoPubErrorCode code) {
        loadFailure = code;
    }

    public static MoPubErrorCode getLoadFailure() {
        return loadFailure;
    }

    /** True: a shown rewarded video is closed by the viewer before its end. */
    public static void setRewardedClosedEarly(boolean closedEarly) {
        rewardedClosedEarly = closedEarly;
    }

    public static boolean isRewardedClosedEarly() {
        return rewardedClosedEarly;
    }

    /** Back to the default answers, with no rewarded video loaded. */
    public static void reset() {
        loadFailure = null;
        rewardedClosedEarly = false;
        MoPubRewardedVideos.clear();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
