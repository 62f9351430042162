/*
 * Grants the manager's reward when a resume emission arrives, whatever its value.
 */
package com.obnenor.lowpoly.ads

internal class GrantRewardAction(private val parent: WaitForResumeAction) : (Boolean) -> Unit {
  override fun invoke(p1: Boolean) = p1.onResumed()

  private fun Boolean.onResumed() = parent.manager.grantReward()
}
