package com.obnenor.lowpoly.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obnenor.lowpoly.dailypic.DailyPicManager
import com.obnenor.lowpoly.unlock.UnlockManager
import org.koin.core.KoinComponent
import org.koin.core.inject

class TimeChangeReceiver : BroadcastReceiver(), KoinComponent {

  private val dailyPicManager: DailyPicManager by inject()
  private val unlockManager: UnlockManager by inject()

  /**
   * Each broadcast reschedules both daily-pic work and unlocks.
   */
  override fun onReceive(context: Context, intent: Intent) {
    dailyPicManager.rescheduleWork()
    unlockManager.reschedule()
  }
}
