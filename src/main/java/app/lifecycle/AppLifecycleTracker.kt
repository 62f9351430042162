package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object AppLifecycleTracker : Application.ActivityLifecycleCallbacks , Handler.Callback {

    private lateinit var app: Application

    private val stateSubject: Subject<Boolean> = PublishSubject.create<Boolean>()

    /**
     * Only the first call registers the callbacks; later calls return early, so their application
     * and delayMillis are ignored.
     */
    fun start(application: Application, delayMillis: Long = 2000) {
        when {
            ::app.isInitialized -> return
            else -> {
                this.app = application
                stopDelayMillis = delayMillis
            }
        }
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * A PublishSubject gives late subscribers no current value: true on entering foreground, false
     * once the stop delay has passed.
     */
    val observable: Observable<Boolean> get() = stateSubject

    /**
     * The session stream as its callers name it: the same stream as observable.
     */
    fun observeSessionStateChange(): Observable<Boolean> = observable

    /**
     * The tracker itself, for callers that reach it as AppLifecycleTracker.instance.
     */
    val instance: AppLifecycleTracker get() = this

    /*
     * Lifecycle counter for started activities.
     * When an Activity.onStart is called, the counter goes up, while it reduces
     * when Activity.onStop is called.
     * A zero value means the app is in background, a greater than zero means
     * the application is in foreground.
     */
    private var startedCount = 0

    /*
     * Lifecycle marker to know if when the startedCount go to zero (so, when
     * the last activity is stopped), if the activity is stopped or a configuration
     * change is happening.
     * Usefull for handling the activity rotation, or other configuration changes.
     */
    private var changingConfigurations = false

    /*
     * Current status of this app.
     * This status is updated by the Activity lifecycle callbacks, and
     * is a debounced value, since it considered the rotations and the
     * application goes to the background only if the inactivity last more then
     * stopDelayMillis
     */
    private var state = LifecycleState.Stopped

    /*
     * A Message Handler to execute function asyncronously in the main thread.
     * in this class is used to delay the execution of a stop-event. It's
     * an implementation of the debounce.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    private var stopDelayMillis = 2000L

    private fun cancelPendingStop() {
        // Message code 1 is the only message used, the pending stop.
        handler.removeMessages(1)
    }

    private fun scheduleStop() {
        cancelPendingStop()
        handler.sendEmptyMessageDelayed(1, stopDelayMillis)
    }

    /**
     * Going from MayStop back to Started emits nothing, so leaving and returning within
     * stopDelayMillis is invisible to observers.
     */
    private fun setState(newState: LifecycleState) {
        if (newState == state) return
        when(newState) {
            LifecycleState.Started -> {
                if (state == LifecycleState.Stopped) stateSubject.onNext(true)
                cancelPendingStop()
            }
            LifecycleState.Stopped -> {
                stateSubject.onNext(false)
                cancelPendingStop()
            }
            LifecycleState.MayStop -> scheduleStop()
        }
        state = newState
    }

    /**
     * A stop message that arrives after the app came back does nothing, because only MayStop moves
     * to Stopped.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (state) {
            LifecycleState.MayStop -> setState(LifecycleState.Stopped)
            else -> Unit
        }
        return true
    }

    /**
     * The app counts as foreground on resume, not on start.
     */
    override fun onActivityResumed(activity: Activity) {
        if (state != LifecycleState.Started) setState(LifecycleState.Started)
    }

    override fun onActivityStarted(activity: Activity) {
        ++startedCount
        changingConfigurations = false
    }

    override fun onActivityStopped(activity: Activity) {
        // When the last started activity stops only for a configuration change such as rotation,
        // no stop is scheduled, since a new instance follows.
        --startedCount
        if (startedCount == 0) {
            changingConfigurations = activity.isChangingConfigurations
            if (!changingConfigurations) setState(LifecycleState.MayStop)
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
