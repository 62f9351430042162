package com.obnenor.lowpoly.gameplay

internal class HintDialogOpener(
    private val view: GameView,
    private val remoteConfig: com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
) :
    (Int?) -> Unit {
    /**
     * The selected id is not used; the hint count per video always comes from remote config.
     */
    override fun invoke(selectedId: Int?) = view.showHintDialog(remoteConfig.gameTipsPerReward())
}
