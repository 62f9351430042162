// Stand-in for the MoPub SDK's com.mopub.common.SdkInitializationListener (MoPub 5.x).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
