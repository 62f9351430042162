package com.obnenor.lowpoly.hintdialog

import com.obnenor.lowpoly.ads.PendingAction
import com.obnenor.lowpoly.game.hint.HintManager

// Grants the hints once the rewarded video has been watched.
class HintPendingAction(
    private val hintCount: Int,
    private val hintManager: HintManager
) : PendingAction() {

    /**
     * Runs the deferred grant; hintCount is fixed when the action is built.
     */
    override fun execute() {
        hintManager.addHints(hintCount)
    }
}
