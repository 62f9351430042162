/*
 * Runs when a fetch completes, whether it succeeded or failed. It logs values in test mode and
 * then signals subscribers to updates.
 */
package com.obnenor.lowpoly.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class FetchCompleteListener(private val outer: RemoteConfigManager) : OnCompleteListener<Boolean> {

  override fun onComplete(task: Task<Boolean>) {
    outer.logRemoteValues()
    outer.configUpdates.onNext(true)
  }
}
