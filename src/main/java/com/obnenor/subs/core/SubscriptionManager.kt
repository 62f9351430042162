/*
 * Wires up billing, purchase history, analytics and stored preferences once, keeps the current
 * SubscriptionStatus and publishes it to observers. initialize must run first, since most fields
 * are lateinit and the other methods read them directly. checkSubscriptions runs a
 * PurchaseSyncTask that reports back through PurchaseCallback, while updateSubscriptionStatus
 * persists a new status, logs an activation and emits it. Lifecycle events go to
 * ActiveStateConsumer, and pauseWork and resumeWork hold or release the billing connection and
 * stop or restart history polling.
 */
package com.obnenor.subs.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.analytics.AnalyticsManager
import app.fakepayments.PurchaseInterceptor
import app.billing.history.HistoryPoller
import app.billing.history.PurchaseHistory
import app.billing.purchase.PurchaseResult
import subs.billing.PurchaseSyncTask
import app.billing.util.runOnMainThread
import app.lifecycle.AppLifecycleTracker
import com.android.billingclient.api.SkuDetails
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult,StaticFieldLeak")
object SubscriptionManager {

    private lateinit var app: Application

    private lateinit var config: SubscriptionState

    private lateinit var mainPrefs: PreferenceStore
    private lateinit var analyticsManager: AnalyticsManager
    private lateinit var subscriptionStatus: SubscriptionStatus

    /**
     * Reads the lateinit field, so access before initialize throws
     * UninitializedPropertyAccessException.
     */
    val subscriptionStatus2: SubscriptionStatus
        get() = subscriptionStatus

    internal lateinit var billingClientConnector: BillingManager
    private lateinit var historyStorage: PurchaseHistory
    private lateinit var historyLoader: HistoryPoller
    internal lateinit var debugger: PurchaseInterceptor
    internal val purchaseFlowManager by lazy(ClientFactory)

    /**
     * BehaviorSubject replays the latest status to each new subscriber, so late observers still
     * get the cached status restored in initialize.
     */
    private val statusSubject: Subject<SubscriptionStatus> = BehaviorSubject.create()
    internal val eventSubject: Subject<PurchaseResult> = PublishSubject.create()

    val eventFlow: Observable<PurchaseResult>
        get() = eventSubject
    /**
     * Status emissions are delivered on the main thread, while eventFlow has no scheduler and
     * delivers on whichever thread emits.
     */
    val subscriptionStatusObservable: Observable<SubscriptionStatus>
        get() = statusSubject.observeOn(AndroidSchedulers.mainThread())

    val debuggerInstance get() = debugger

    /**
     * Initializes the subscriptions library and application settings.
     * @see SubscriptionState
     * @see SubscriptionState
     */
    fun initialize(application: Application, config: ((SubscriptionState) -> Unit)? = null) {
        // Repeated calls return here, so a config block passed on a later call is never applied.
        if (this::app.isInitialized) return
        this.app = application
        val builder = SubscriptionState()
        config?.invoke(builder)
        this.config = builder
        debugger = PurchaseInterceptor.create(
            builder.loaded,
            application
        )
        analyticsManager = AnalyticsManager(application, builder)
        analyticsManager.configure()
        mainPrefs = PreferenceStore(application)
        billingClientConnector = BillingManager(application).apply {
            setUpdateListener(PurchasesUpdatedRefresher)
        }
        historyStorage = PurchaseHistory(application)
        historyLoader = HistoryPoller(billingClientConnector, historyStorage).apply {
            checkIfDue()
        }
        AppLifecycleTracker.start(application)
        AppLifecycleTracker.observable
            .subscribe(ActiveStateConsumer)
        // The persisted status is restored without being written back, and because
        // subscriptionStatus is not yet set, no activation is logged.
        val cachedStatus = mainPrefs.statusPref.get()
        updateSubscriptionStatus(cachedStatus, dispatchEvents = false)
    }

    internal fun updateSubscriptionStatus(status: SubscriptionStatus, dispatchEvents: Boolean = true) {
        // Activation is logged only on a false-to-true change from an existing status, so the
        // first status ever set never logs it.
        if (this::subscriptionStatus.isInitialized) {
            if (!subscriptionStatus.isSubscribed && status.isSubscribed) {
                analyticsManager.logSubscriptionActivated()
            }
        }
        // When dispatchEvents is false, the in-memory value and the emission still happen but the
        // stored preference is left unchanged.
        if (dispatchEvents) {
            mainPrefs.statusPref.set(status)
        }
        subscriptionStatus = status
        statusSubject.onNext(status)
    }

    /**
     * Each call builds a fresh PurchaseSyncTask from the shared collaborators, all lateinit, so
     * this must follow initialize.
     */
    fun checkSubscriptions(
        makeRequest: Boolean = false,
        purchase: SkuDetails? = null,
        callback: ((PurchaseSyncTask.SyncResult?) -> Unit)? = null
    ) {
        val task = PurchaseSyncTask(
            context = app,
            billingClientConnector = billingClientConnector,
            historyStorage = historyStorage,
            mainPrefs = mainPrefs,
            config = config,
            debugger = debugger,
            analyticsManager = analyticsManager
        )
        task.start(
            makeRequest,
            purchase,
            PurchaseCallback(callback)
        )
    }

    /**
     * Stops periodic checks when the result is valid and either unchanged or trial-eligible,
     * otherwise keeps a daily check. Example: a null result, or a valid one with changed true and
     * trialEligible false, enqueues work repeating every 86400000 ms (24 hours) with a 14400000 ms
     * (4 hour) flex window, run only on a connected network.
     */
    internal fun scheduleCheckWork(result: PurchaseSyncTask.SyncResult?) {
        val workManager = WorkManager.getInstance()
        if (result != null
            && result.valid
            && (!result.changed || result.trialEligible)
        ) {
            workManager.cancelAllWorkByTag("subs_check")
        } else {
            // The unique name plus KEEP leaves an already scheduled check untouched, so repeated
            // calls do not restart its period.
            workManager.enqueueUniquePeriodicWork(
                "subs_check_name",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(
                    CheckWorker::class.java,
                    86400000L,
                    TimeUnit.MILLISECONDS,
                    14400000L,
                    TimeUnit.MILLISECONDS
                )
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .addTag("subs_check")
                    .build()
            )
        }
    }


    fun purchase(activity: Activity, productId: String) {
        runOnMainThread(PurchaseFlowLauncher(activity, productId))
    }

    /**
     * Releases the held billing connection and stops history polling.
     */
    internal fun pauseWork() {
        billingClientConnector.setHoldConnection(false)
        historyLoader.stop()
    }

    /**
     * Holds the billing connection again, runs a check with makeRequest false and no callback,
     * then restarts history polling.
     */
    internal fun resumeWork() {
        billingClientConnector.setHoldConnection(true)
        checkSubscriptions()
        historyLoader.start()
    }

}
