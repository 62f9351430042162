/*
 * Fetches IncompleteArtManager from Koin at start-up and triggers its delayed first scheduling.
 */
package com.obnenor.lowpoly.incomplete

import android.app.Application
import org.koin.android.ext.android.getKoin

internal fun Application.initIncompleteArtManager() {
    getKoin()
            .get<IncompleteArtManager>()
            .scheduleAfterDelay()
}
