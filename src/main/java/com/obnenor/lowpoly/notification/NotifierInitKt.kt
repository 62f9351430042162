/*
 * Creates the notification channel through the Koin-provided Notifier.
 */
package com.obnenor.lowpoly.notification

import android.app.Application
import org.koin.android.ext.android.get

fun Application.initNotifier() {
    get<Notifier>().ensureChannel()
}
