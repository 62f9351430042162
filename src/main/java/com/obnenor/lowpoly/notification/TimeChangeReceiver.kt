package com.obnenor.lowpoly.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obnenor.lowpoly.dailypic.DailyPicManager
import com.obnenor.lowpoly.unlock.UnlockManager
import org.koin.core.KoinComponent
import org.koin.core.get

class TimeChangeReceiver : BroadcastReceiver(), KoinComponent {

  // Looked up on first use: Robolectric builds the manifest's receivers before the app starts Koin.
  private val dailyPicManager: DailyPicManager by lazy { get<DailyPicManager>() }
  private val unlockManager: UnlockManager by lazy { get<UnlockManager>() }

  /**
   * Each broadcast reschedules both daily-pic work and unlocks.
   */
  override fun onReceive(context: Context, intent: Intent) {
    dailyPicManager.rescheduleWork()
    unlockManager.reschedule()
  }
}
