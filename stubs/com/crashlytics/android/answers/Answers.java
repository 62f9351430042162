// Stand-in for Fabric's com.crashlytics.android.answers.Answers kit (not served by any registry):
// accepts custom events and writes each to the log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    public static final String TAG = "Answers";

    public static Answers getInstance() {
        Answers answers = Fabric.getKit(Answers.class);
        if (answers == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return answers;
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, "Logged custom event: " + event);
    }
}
