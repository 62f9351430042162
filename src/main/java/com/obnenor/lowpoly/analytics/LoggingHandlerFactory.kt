/*
 * Creates Handlers that run posted work on a newly started background HandlerThread; instance is a
 * shared factory.
 */
package com.obnenor.lowpoly.analytics

import android.os.Handler
import android.os.HandlerThread

internal class LoggingHandlerFactory : (() -> Handler) {

    override fun invoke(): Handler {
        val thread = HandlerThread("fb logging")
        // The thread must be started before its looper is read, or looper returns null.
        thread.start()
        return Handler(thread.looper)
    }

    companion object {

        val instance = LoggingHandlerFactory()
    }
}
