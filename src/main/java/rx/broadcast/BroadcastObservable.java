/*
 * Turns Android broadcasts matching one IntentFilter into an RxJava Observable of Intents. Each
 * subscription first requires a Looper on the calling thread, then registers its own receiver,
 * which doubles as the Disposable handed to the observer. Disposing unregisters that receiver, and
 * intents arriving afterwards are dropped; the stream emits no onComplete.
 */
package rx.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

class BroadcastObservable extends Observable<Intent> {

    private final Context context;
    private final IntentFilter filter;

    public BroadcastObservable(Context context, IntentFilter filter) {
        // Keeping the application context avoids holding a shorter-lived context, such as an
        // Activity, for the life of the registration.
        this.context = context.getApplicationContext();
        this.filter = filter;
    }

    @Override protected void subscribeActual(Observer<? super Intent> observer) {
        if (!LooperCheck.checkLooper(observer)) {
            return;
        }

        final ReceiverDisposable receiver = new ReceiverDisposable(context, observer);
        // Deliver broadcasts on the subscribing thread's looper
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Without a handler, onReceive runs on the main thread, which is already this thread.
            context.registerReceiver(receiver, filter);
        } else {
            context.registerReceiver(receiver, filter, null, new Handler(Looper.myLooper()));
        }

        // onSubscribe comes after registration, so disposing inside onSubscribe unregisters a
        // receiver that is already registered.
        observer.onSubscribe(receiver);
    }

    private static class ReceiverDisposable extends BroadcastReceiver implements Disposable {

        private final AtomicBoolean unregistered;
        private final Observer<? super Intent> observer;
        private final Context context;

        ReceiverDisposable(Context context, Observer<? super Intent> observer) {
            this.unregistered = new AtomicBoolean(false);
            this.observer = observer;
            this.context = context;
        }

        @Override public void dispose() {
            // compareAndSet lets only the first dispose unregister, so repeated or concurrent
            // calls never unregister twice, which the platform rejects with an
            // IllegalArgumentException.
            if (unregistered.compareAndSet(false, true)) {
                context.unregisterReceiver(this);
            }
        }

        @Override public boolean isDisposed() {
            return unregistered.get();
        }

        @Override public void onReceive(Context context, Intent intent) {
            // Drops intents already queued for delivery when dispose ran.
            if (!isDisposed()) {
                observer.onNext(intent);
            }
        }

    }

}
