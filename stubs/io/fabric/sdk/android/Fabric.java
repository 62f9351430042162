// Stand-in for Fabric's io.fabric.sdk.android.Fabric (Fabric SDK, not served by any registry):
// with() registers the kits, which then reach their singletons through getKit().
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Fabric {

    private static final Map<Class<? extends Kit>, Kit> kits = new HashMap<>();

    private Fabric() {
    }

    public static synchronized void with(Context context, Kit... added) {
        for (Kit kit : added) {
            kits.put(kit.getClass(), kit);
            Log.d("Fabric", "Initialized kit " + kit.getClass().getSimpleName());
        }
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
