package com.obnenor.lowpoly.dailypic

import android.content.Intent
import androidx.core.app.JobIntentService
import org.koin.android.ext.android.inject

class DailyPicNotificationService : JobIntentService() {
    private val dailyPicManager: DailyPicManager by inject()

    override fun onHandleWork(intent: Intent) {
        l.a.a.a("onHandleWork")
        // The intent's contents are ignored; every delivered job calls showDailyPic.
        return dailyPicManager.showDailyPic()
    }
}
