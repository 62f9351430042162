/*
 * Public entry point that builds the broadcast Observable; no receiver is registered until
 * something subscribes.
 */
package rx.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.Observable;

public final class Broadcasts {

    public static Observable<Intent> observeBroadcast(Context context, IntentFilter filter) {
        return new BroadcastObservable(context, filter);
    }

}
