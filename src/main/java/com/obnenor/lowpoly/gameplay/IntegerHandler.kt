package com.obnenor.lowpoly.gameplay

internal class IntegerHandler(private val owner: com.obnenor.lowpoly.gameplay.PolyPresenter) :
    (Int?) -> Unit {
    /**
     * The selected id is not used; the rating always comes from remote config.
     */
    override fun invoke(selectedId: Int?) = owner.view.showRating(owner.remoteConfig.rating())
}
