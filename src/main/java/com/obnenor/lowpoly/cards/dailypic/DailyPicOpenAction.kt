/*
 * Work handed to the rewarded manager for the daily picture: refreshes the current picture, then
 * opens the art by id through the navigator.
 */
package com.obnenor.lowpoly.cards.dailypic

import com.obnenor.lowpoly.ads.PendingAction
import com.obnenor.lowpoly.dailypic.DailyPicManager
import com.obnenor.lowpoly.router.ArtNavigator

class DailyPicOpenAction internal constructor(
    private val artId: String,
    private val navigator: ArtNavigator,
    private val dailyPicManager: DailyPicManager
) : PendingAction() {
    override fun execute() {
        dailyPicManager.refreshCurrentPic()
        navigator.openArt(artId, true, true)
    }
}
