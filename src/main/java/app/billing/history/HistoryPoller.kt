/*
 * Decides when to run a purchase history sync and retries failed runs. Syncs run only when the
 * last stored sync time is over a minute old, and a non-null checker marks a run in flight. A
 * failed run, while started, bumps retryCount and posts a delayed Handler message whose delay
 * grows with retries, and that message starts the next run. stop clears the flag and pending
 * messages but leaves a running task alone.
 */
package app.billing.history

import android.os.Handler
import android.os.Message
import subs.billing.PurchaseHistoryTask
import com.obnenor.subs.core.BillingManager

class HistoryPoller(
    private val billingClientConnector: BillingManager,
    private val historyStorage: PurchaseHistory
) : Handler.Callback {
    /**
     * Handler(this) binds to the creating thread's Looper, so the poller must be built on a Looper
     * thread.
     */
    private val handler = Handler(this)

    private var checker: PurchaseHistoryTask? = null

    private var started = false

    private var retryCount = 0

    fun checkIfDue() {
        val lastCheck = historyStorage.lastCheckTime
        // A stored time of 0 (never synced) is always over the 60-second threshold, so the first
        // call always syncs.
        if (System.currentTimeMillis() - lastCheck > 60000L) {
            startChecker()
        }
    }

    fun start() {
        started = true
        retryCount = 0

        if (checker == null) {
            val lastCheck = historyStorage.lastCheckTime
            if (System.currentTimeMillis() - lastCheck > 60000L) {
                startChecker()
            }
        }
    }

    fun stop() {
        started = false
        cancelScheduled()
    }

    private fun cancelScheduled() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun hasNoHistory(): Boolean = historyStorage.lastCheckTime == 0L

    private fun startChecker() {
        // Dropping any earlier task keeps only one callback writing checker and retryCount.
        checker?.cancel()
        checker = PurchaseHistoryTask(billingClientConnector, historyStorage)
        checker?.execute { success ->
            checker = null
            when {
                // success may be null, which counts as a failure like false.
                success == true -> retryCount = 0
                // Failures after stop just end and schedule nothing.
                started -> {
                    retryCount++
                    scheduleCheck()
                }
            }
        }
    }

    private fun scheduleCheck() {
        // Clearing first leaves at most one pending retry message.
        cancelScheduled()

        // Delay grows with the retry count; -1 means stop retrying
        val delay = when {
            // Without history, retry 3 waits 30s and retry 8 gives -1, ending retries; with
            // history, retry 6 already stops.
            hasNoHistory() -> when {
                retryCount <= 2 -> 5_000L
                retryCount <= 4 -> 30_000L
                retryCount <= 7 -> 60_000L
                else -> -1L
            }
            else -> when {
                retryCount <= 2 -> 30_000L
                retryCount <= 5 -> 60_000L
                else -> -1L
            }
        }

        if (delay >= 0L) {
            handler.sendEmptyMessageDelayed(0, delay)
        }
    }

    override fun handleMessage(message: Message): Boolean {
        if (started) {
            startChecker()
        }
        // Returning true marks the message handled.
        return true
    }
}
