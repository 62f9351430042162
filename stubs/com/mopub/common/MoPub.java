// Stand-in for the MoPub SDK's com.mopub.common.MoPub (MoPub 5.x): SDK initialisation only.
// There is no ad server: initialisation finishes on the main looper's next turn.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MoPub {
    private MoPub() {}

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInitializationFinished();
        });
    }
}
