/*
 * Application extension that fetches the Koin-provided SessionCounter and starts counting.
 */
package com.obnenor.lowpoly.ads

import android.app.Application
import org.koin.android.ext.android.get

fun Application.initSessionCounter() {
    get<SessionCounter>().startCounting()
}
