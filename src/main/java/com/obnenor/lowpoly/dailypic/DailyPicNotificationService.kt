package com.obnenor.lowpoly.dailypic

import android.content.Intent
import androidx.core.app.JobIntentService
import org.koin.android.ext.android.inject
import timber.log.Timber

class DailyPicNotificationService : JobIntentService() {
    private val dailyPicManager: DailyPicManager by inject()

    override fun onHandleWork(intent: Intent) {
        Timber.d("onHandleWork")
        // The intent's contents are ignored; every delivered job calls notifyIfPicReady.
        return dailyPicManager.notifyIfPicReady()
    }
}
