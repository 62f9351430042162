/*
 * Asks the presenter's navigator to share its art id, with popBackStack set to replaceGame.
 */
package com.obnenor.lowpoly.gameplay

internal class ShareArtAction(
    private val owner: com.obnenor.lowpoly.gameplay.PolyPresenter,
    private val replaceGame: Boolean
) : () -> Unit {
    override fun invoke() =
        owner.navigator.shareArt(owner.artId) { popBackStack = replaceGame }
}
