/*
 * Guards subscriptions that need a Looper on the calling thread: without one, it calls onSubscribe
 * with an empty Disposable before onError, and returns false so the caller stops.
 */
package rx.broadcast;

import android.os.Looper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

public final class LooperCheck {

    public static boolean checkLooper(Observer<?> observer) {
        if (Looper.myLooper() == null) {
            observer.onSubscribe(Disposables.empty());
            observer.onError(new IllegalStateException("Calling thread is not associated with Looper"));

            return false;
        }

        return true;
    }

}
