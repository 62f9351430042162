/*
 * A PendingAction that, when executed, first unlocks the artwork by its id and then opens it
 * through the navigator with skipInter and useTutorial both true.
 */
package com.obnenor.lowpoly.unlock.art

import com.obnenor.lowpoly.ads.PendingAction
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.unlock.UnlockManager

class UnlockArtAction(
    private val artId: String,
    private val navigator: ArtNavigator,
    private val unlockManager: UnlockManager,
) : PendingAction() {
    override fun execute() {
        unlockManager.unlockArtwork(artId)
        navigator.openArt(artId, skipInter = true, useTutorial = true)
    }
}
