// Stands in for LiveDataReactiveStreams of androidx.lifecycle:lifecycle-reactivestreams 2.2.0:
// the two calls the app makes, LiveData from a Reactive Streams Publisher and back.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

public final class LiveDataReactiveStreams {

    private LiveDataReactiveStreams() {
    }

    /**
     * A LiveData subscribed to the publisher while it has active observers; items are posted to
     * the main thread, and an error is thrown there.
     */
    public static <T> LiveData<T> fromPublisher(final Publisher<T> publisher) {
        return new PublisherLiveData<>(publisher);
    }

    /**
     * A Publisher of the LiveData's values, observed on the main thread while the owner is
     * active; the latest value waits for demand.
     */
    public static <T> Publisher<T> toPublisher(final LifecycleOwner owner, final LiveData<T> liveData) {
        return subscriber -> subscriber.onSubscribe(new LiveDataSubscription<>(subscriber, owner, liveData));
    }

    private static final class PublisherLiveData<T> extends LiveData<T> {
        private final Publisher<T> publisher;
        private final AtomicReference<Subscription> current = new AtomicReference<>();

        PublisherLiveData(Publisher<T> publisher) {
            this.publisher = publisher;
        }

        @Override
        protected void onActive() {
            publisher.subscribe(new Subscriber<T>() {
                @Override
                public void onSubscribe(Subscription s) {
                    if (current.compareAndSet(null, s)) {
                        s.request(Long.MAX_VALUE);
                    } else {
                        s.cancel();
                    }
                }

                @Override
                public void onNext(T item) {
                    postValue(item);
                }

                @Override
                public void onError(final Throwable t) {
                    current.set(null);
                    // Handler.post always defers the throw to a later main-looper turn, even when
                    // the error arrives on the main thread; the library's main-thread executor
                    // runs it at once there.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        throw new RuntimeException("LiveData does not handle errors. Errors from publishers should be handled upstream and propagated as state", t);
                    });
                }

                @Override
                public void onComplete() {
                    current.set(null);
                }
            });
        }

        @Override
        protected void onInactive() {
            Subscription s = current.getAndSet(null);
            if (s != null) {
                s.cancel();
            }
        }
    }

    private static final class LiveDataSubscription<T> implements Subscription, Observer<T> {
        private final Subscriber<? super T> subscriber;
        private final LifecycleOwner owner;
        private final LiveData<T> liveData;
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean canceled;
        private boolean observing;
        private long requested;
        private T latest;

        LiveDataSubscription(Subscriber<? super T> subscriber, LifecycleOwner owner, LiveData<T> liveData) {
            this.subscriber = subscriber;
            this.owner = owner;
            this.liveData = liveData;
        }

        @Override
        public void onChanged(T t) {
            if (canceled) return;
            if (requested > 0) {
                latest = null;
                requested--;
                subscriber.onNext(t);
            } else {
                latest = t;
            }
        }

        @Override
        public void request(final long n) {
            if (canceled) return;
            // This is likewise posted even when called from the main thread, so the demand and the
            // first observe take effect only after the looper runs; the library runs this at once
            // on the main thread.
            main.post(() -> {
                if (canceled) return;
                if (n <= 0L) {
                    canceled = true;
                    liveData.removeObserver(this);
                    subscriber.onError(new IllegalArgumentException("Non-positive request"));
                    return;
                }
                if (!observing) {
                    observing = true;
                    liveData.observe(owner, this);
                }
                requested = Long.MAX_VALUE - requested < n ? Long.MAX_VALUE : requested + n;
                if (latest != null) {
                    T value = latest;
                    latest = null;
                    onChanged(value);
                }
            });
        }

        @Override
        public void cancel() {
            main.post(() -> {
                if (canceled) return;
                canceled = true;
                liveData.removeObserver(this);
                latest = null;
            });
        }
    }
}
