/*
 * Adapts a boolean callback to BannerAdController: true calls onShowRequested, false calls
 * onHideRequested.
 */
package com.obnenor.lowpoly.ads

internal class ToggleListener(private val target: BannerAdController) : (Boolean) -> Unit {
    override fun invoke(isShowRequested: Boolean) {
        if (isShowRequested) target.onShowRequested() else target.onHideRequested()
    }
}
