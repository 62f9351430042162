/*
 * Shares one BillingClient among registered BillingListener users and uses their count to decide
 * how long the client lives. addListener builds and connects the client on first use, or reports
 * an already connected client at once. removeListener and setHoldConnection(false) schedule
 * teardown once no listener or hold remains. Teardown runs 2 seconds later through the Handler and
 * re-checks idleness, so a listener added in the meantime keeps the client. Setup results go to
 * every listener, and purchase updates go to the PurchaseHandler when it accepts them, otherwise
 * to the update listener.
 */
package com.obnenor.subs.core

import android.content.Context
import android.os.Handler
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import util.log.Logger
import java.util.LinkedList

class BillingManager(private val context: Context) : BillingClientStateListener, PurchasesUpdatedListener {

    interface BillingListener {
        fun onConnected(client: BillingClient)
        fun onSetupFailed()
        fun onDisconnected()
    }

    interface PurchaseHandler {
        fun canHandle(responseCode: Int, purchases: List<Purchase>?): Boolean
        fun handlePurchases(responseCode: Int, purchases: List<Purchase>?)
    }

    /**
     * Removal swaps in a filtered copy, while addListener and destroy change this list in place.
     */
    private var listeners = LinkedList<BillingListener>()
    /**
     * Bound to the Looper of the thread that constructs the manager, so DestroyTask runs on that
     * thread.
     */
    private val handler = Handler()
    private var updateListener: PurchasesUpdatedListener? = null
    private var purchaseHandler: PurchaseHandler? = null
    private var billingClient: BillingClient? = null
    /**
     * True from startConnection until onBillingSetupFinished, so listeners added meanwhile wait
     * for the setup callback.
     */
    private var connecting = false
    /**
     * While true, the client stays alive even with zero listeners.
     */
    private var holdConnection = false

    fun setUpdateListener(listener: PurchasesUpdatedListener?) {
        updateListener = listener
    }

    fun removeListener(listener: BillingListener) {
        val newListeners = LinkedList<BillingListener>(listeners)
        // Every duplicate registration of the same listener is removed at once.
        newListeners.removeAll {
            it == listener
        }
        listeners = newListeners

        Logger.log("Disconnected user. Total: ${listeners.size}")
        tryDestroy()
    }

    fun setPurchaseHandler(purchaseHandler: PurchaseHandler?) {
        this.purchaseHandler = purchaseHandler
    }

    fun addListener(listener: BillingListener) {

        // Must come first so a pending DestroyTask cannot end the client this listener is about to
        // use.
        cancelDestroy()
        listeners.add(listener)

        Logger.log("Connected user. Total: ${listeners.size}")
        val client = billingClient
        if (client == null) {
            startConnection()
            return
        }

        // During connecting the listener is already in the list and is notified from
        // onBillingSetupFinished instead.
        if (!connecting && client != null) {
            listener.onConnected(client)
        }
    }

    private fun startConnection() {
        connecting = true
        billingClient = BillingClient.newBuilder(context).setListener(this).build()
        billingClient?.startConnection(this)
    }

    fun setHoldConnection(hold: Boolean) {
        holdConnection = hold
        if (!hold) {
            if (!tryDestroy()) Logger.log("Can't destroy. Waiting connected users(${listeners.size})")
        }
    }


    /**
     * Re-checks isIdle when it runs, because listeners or the hold may have changed during the
     * delay.
     */
    class DestroyTask(private val manager: BillingManager) : Runnable {
        override fun run() {
            if (manager.isIdle()) manager.destroy()
        }
    }

    private fun cancelDestroy() {
        // A null token removes every pending callback on this handler, i.e. every scheduled
        // DestroyTask.
        handler.removeCallbacksAndMessages(null)
    }

    private fun destroy() {
        Logger.log("BillingClient is destroyed")
        cancelDestroy()
        // Clearing means users must call addListener again after a disconnect or failed setup.
        this.listeners.clear()
        billingClient?.endConnection()
        billingClient = null
        connecting = false
    }

    private fun tryDestroy(): Boolean {
        if (holdConnection || listeners.isNotEmpty()) {
            return false
        }
        scheduleDestroy()
        return true
    }

    private fun scheduleDestroy() {
        Logger.log("Destroy of BillingClient is scheduled")
        handler.postDelayed(DestroyTask(this), 2000L)
    }

    private fun isIdle(): Boolean {
        // Requiring a client makes a second queued DestroyTask a no-op after destroy has already
        // run.
        return !holdConnection && billingClient != null && listeners.isEmpty()
    }

    // BILLING CLIENT LISTENER

    override fun onBillingServiceDisconnected() {
        Logger.log("BillingClient connection is interrupted")
        listeners.forEach {
            it.onDisconnected()
        }
        // Listeners are told first, since destroy clears them.
        destroy()
    }

    override fun onBillingSetupFinished(billingResponseCode: Int) {
        connecting = false
        // 0 is the billing library's OK response code.
        if (billingResponseCode == 0) {
            Logger.log("BillingClient is connected")
            billingClient?.let { client ->
                listeners.forEach {
                    it.onConnected(client)
                }
            }
        } else {
            Logger.log("BillingClient connection is failed")
            listeners.forEach {
                it.onSetupFailed()
            }
            destroy()
        }
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        if (purchaseHandler?.canHandle(responseCode, purchases) == true) {
            purchaseHandler?.handlePurchases(responseCode, purchases)
        } else updateListener?.onPurchasesUpdated(responseCode, purchases)
    }
}
