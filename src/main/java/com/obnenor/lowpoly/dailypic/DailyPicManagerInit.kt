/*
 * Gets DailyPicManager from Koin at app start and starts its delayed notification scheduling.
 */
package com.obnenor.lowpoly.dailypic

import android.app.Application
import org.koin.android.ext.android.getKoin

fun Application.initDailyPicManager() {
    val manager = getKoin().get<DailyPicManager>()
    manager.scheduleDelayedRefresh()
}
