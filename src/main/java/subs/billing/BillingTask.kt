package subs.billing

import com.android.billingclient.api.BillingClient
import com.obnenor.subs.core.BillingManager
import util.log.Logger

/**
 * Base asynchronous billing task that defers work until the billing client connects.
 */
abstract class BillingTask<Result>(private val billingClientConnector: BillingManager) : BillingManager.BillingListener {

    private var callback: ((Result?) -> Unit)? = null
    private var cancelled: Boolean = false

    // region Construction & API --------------------------------------------------------------

    /**
     * Triggers start of the task.
     */
    open fun execute(callback: (Result?) -> Unit) {
        this.callback = callback
        Logger.log("Starting billing task: ${javaClass.simpleName}")
        billingClientConnector.addListener(this)
    }

    /**
     * Called when the task is disconnected from [BillingManager]; delivers an empty result
     * unless the task was cancelled.
     */
    override fun onDisconnected() {
        if (cancelled) return
        deliver(null)
    }

    /**
     * Cancels billing task. Guarantees that callback will be never invoked.
     */
    fun cancel() {
        cancelled = true
        callback = null
    }

    /**
     * Remove itself from [BillingManager] listeners.
     */
    protected fun unregister() {
        billingClientConnector.removeListener(this)
    }

    /**
     * Check if cancel method was invoked.
     */
    val isCancelled: Boolean
        get() = cancelled

    /**
     * Delivers [result] to the callback and removes the task from [BillingManager] listeners.
     */
    protected fun complete(result: Result?) {
        deliver(result)
        unregister()
    }

    // endregion

    // region Events
    /**
     * Method is called after connection to [Google Play Billing client][BillingClient] established
     * and should be used to execute a task.
     * @param billingClient The billing client
     */
    abstract fun performWork(billingClient: BillingClient)

    override fun onConnected(billingClient: BillingClient) {
        if (cancelled) {
            unregister()
            return
        }

        performWork(billingClient)
    }

    override fun onSetupFailed() {
        if (cancelled) return
        deliver(null)
    }
    // endregion

    /**
     * Dispatches result to the callback unless the task was cancelled.
     * @param result result to be dispatched
     */
    protected fun deliver(result: Result?) {
        if (cancelled) return
        callback?.invoke(result)
        callback = null
    }
}
