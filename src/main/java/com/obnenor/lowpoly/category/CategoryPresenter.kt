/*
 * Builds one category screen's content and decides what tapping an art does. content pairs the
 * category's arts with the current AccessRights. onArtClicked reads the latest value of content to
 * choose between opening the art, the paywall or the unlock dialog.
 */
package com.obnenor.lowpoly.category

import androidx.lifecycle.LiveData
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.analytics.PaywallSource
import com.obnenor.lowpoly.audio.SoundPlayer
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.library.save.ArtSaver
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.debug.settings.DebugSettings
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.extensions.toLongLiveData
import com.obnenor.lowpoly.unlock.UnlockManager
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

class CategoryPresenter(
        internal val artRepository: ArtRepository,
        navigator: ArtNavigator,
        private val soundPlayer: SoundPlayer,
        private val generalPrefs: GeneralPreferences,
        private val tweaks: DebugSettings,
        private val assembleArtUseCase: ArtSaver,
        private val premiumManager: PremiumManager,
        private val unlockManager: UnlockManager
) : BasePresenter<CategoryView>(navigator) {


    private val categoryIdLazy = lazy {
        arguments!!.getString("category_id", "")
    }
    private fun readCategoryId() = categoryIdLazy.value

    /**
     * Only the first emission of the category details is used, and the arts for it are then
     * fetched on the io scheduler.
     */
    private val contentLazy = lazy {
        val arts = artRepository.observeArtDetails(readCategoryId())
            .take(1L)
            .observeOn(Schedulers.io())
            .flatMap(CategoryArtsMapper(this))

        // distinctUntilChanged drops repeats, so a flag change that keeps the same rights emits
        // nothing; for example, unlock toggling while premium still gives Premium.
        val rights = Observable.combineLatest(
            unlockManager.isInUnlockMode(),
            premiumManager.observeSubscription(),
            AccessCombiner<Boolean, Boolean, AccessRights>()
        ).distinctUntilChanged()

        // combineLatest emits only after both the arts and the rights have emitted.
        Observables.combineLatest(arts, rights)
                .toLongLiveData(disposables)
    }

    val content: LiveData<Pair<List<Art>, AccessRights>>
        get() = contentLazy.value

    fun onArtClicked(art: Art) {
        soundPlayer.playForward()

        if (tweaks.isAssembleArtByTap() && !art.isComplete) {
            assembleArtUseCase.saveArt(art)
            return
        }

        // access is null until content has emitted, and then an unavailable art opens nothing; for
        // example, Unlock with an unavailable art shows the dialog.
        val access = content.value?.second
        if (art.isAvailable || access == AccessRights.Premium) {
            navigator.openArtwork(art)
        } else {
            if (access == AccessRights.Free) {
                navigator.openPremium(PaywallSource.PremiumImage)
            } else if (access == AccessRights.Unlock) {
                view.showUnlockDialog(art.id)
            }
        }
    }

}
