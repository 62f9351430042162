package com.obnenor.lowpoly.gameplay

internal class LoadAction(
    private val owner: com.obnenor.lowpoly.gameplay.PolyPresenter,
    private val showInter: Boolean
) : () -> Unit {
    override fun invoke() =
        owner.navigator.shareArt(owner.artId) { popBackStack = showInter }
}
