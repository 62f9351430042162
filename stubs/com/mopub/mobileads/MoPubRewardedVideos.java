// Stand-in for the MoPub SDK's com.mopub.mobileads.MoPubRewardedVideos (MoPub 5.x): one listener,
// loaded videos kept per ad unit. A load answers as MoPubStandIn says; a shown video starts and then
// completes and closes (or closes early, as MoPubStandIn says).
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener listener;
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());

    private MoPubRewardedVideos() {}

    public static void setRewardedVideoListener(MoPubRewardedVideoListener l) {
        listener = l;
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void loadRewardedVideo(final String adUnitId) {
        final MoPubErrorCode failure = MoPubStandIn.getLoadFailure();
        MoPubStandIn.post(() -> {
            if (failure == null) loaded.add(adUnitId);
            MoPubRewardedVideoListener l = listener;
            if (l == null) return;
            if (failure == null) l.onRewardedVideoLoadSuccess(adUnitId);
            else l.onRewardedVideoLoadFailure(adUnitId, failure);
        });
    }

    public static void showRewardedVideo(final String adUnitId) {
        final boolean closedEarly = MoPubStandIn.isRewardedClosedEarly();
        MoPubStandIn.post(() -> {
            MoPubRewardedVideoListener l = listener;
            if (!loaded.remove(adUnitId)) {
                if (l != null) l.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.NO_FILL);
                return;
            }
            if (l == null) return;
            l.onRewardedVideoStarted(adUnitId);
            if (!closedEarly) {
                l.onRewardedVideoCompleted(Collections.singleton(adUnitId), MoPubReward.success("reward", 1));
            }
            l.onRewardedVideoClosed(adUnitId);
        });
    }

    // not in the SDK: MoPubStandIn.reset() starts from an empty cache
    static void clear() {
        loaded.clear();
        listener = null;
    }
}
