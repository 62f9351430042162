package com.obnenor.lowpoly.gameplay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obnenor.lowpoly.ads.InterManager
import com.obnenor.lowpoly.ads.InterTrigger
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.audio.SoundPlayer
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.gameplay.content.GameContentLoader
import com.obnenor.lowpoly.game.hint.HintManager
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.support.SingleLiveEvent
import com.obnenor.lowpoly.mvp.BasePresenter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * Presenter for the fill screen. Loads content for the art id, saves the view's steps when leaving
 * or stopping, and requests interstitials.
 */
class PolyPresenter(
    navigator: ArtNavigator,
    private val artRepository: ArtRepository,
    private val historyRepository: HistoryRepository,
    private val gameContentLoader: GameContentLoader,
    private val hintManager: HintManager,
    private val interManager: InterManager,
    private val remoteConfig: RemoteConfigManager,
    private val analytics: Analytics,
    private val soundPlayer: SoundPlayer
) : BasePresenter<GameView>(navigator) {

    private var polyContent = MutableLiveData<PolyContent>()
    private val closeEvent = SingleLiveEvent<Boolean>()
    private val artId by lazy { arguments.getString("artId", "") }
    private val shouldSkipInter by lazy { remoteConfig.isShowInterstitialOnArtPick() }
    val hintsCount: LiveData<Int> by lazy { hintManager.hintsCount }

    /**
     * Limits the art-pick interstitial to one request per presenter, although onStart runs on
     * every return to the screen.
     */
    private var interShown = false

    override fun onCreate() {
        super.onCreate()
        analytics.trackArtworkOpened(artId)
    }

    override fun onStop() {
        // Not added to disposables, so clearing them does not cancel this save.
        buildHistoryCompletable().subscribe()
    }

    override fun onStart() {
        super.onStart()
        // A new holder on every start, so getPolyContent must be read after onStart to observe the
        // current load.
        polyContent = MutableLiveData()
        gameContentLoader.load(artId)
            .subscribeBy(onNext = { polyContent.value = it })
            .addTo(disposables)
        showInterIfNeeded()
    }

    fun getCloseEvent(): SingleLiveEvent<Boolean> = closeEvent

    fun getPolyContent(): MutableLiveData<PolyContent> = polyContent

    fun onBack() = saveHistoryAndExit(skipInter = false)

    fun onContinue() {
        saveHistoryAndExit(skipInter = true)
        soundPlayer.playForward()
    }

    fun tryUseHint(): Boolean {
        return if (hintManager.hasHints()) {
            hintManager.useHint()
            true
        } else {
            // The no-hints message waits 200 ms and runs on the main thread. It belongs to
            // viewDisposables, so it is dropped with the view.
            Observable.just(1).delay(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { view.showNoHints() })
                .addTo(viewDisposables)
            false
        }
    }

    fun showInterAd() {
        interManager.showInter()
    }

    /**
     * Shows the gallery interstitial when available; navigates back unless [stayOnScreen] is set.
     */
    fun onExit(stayOnScreen: Boolean) {
        if (interManager.shouldShow(InterTrigger.OnGalleryOpen)) {
            interManager.request(InterTrigger.OnGalleryOpen).subscribe()
        }
        if (!stayOnScreen) {
            navigator.back()
        }
    }

    private fun showInterIfNeeded() {
        if (interShown) return
        if (shouldSkipInter) return
        if (!interManager.shouldShow(InterTrigger.OnArtPick)) return
        // Set before the request, so a repeated onStart during the request does not start a second
        // one.
        interShown = true
        // Only requests the ad here. closeEvent tells the view each time the request emits.
        interManager.request(InterTrigger.OnArtPick, show = false)
            .subscribeBy(onNext = { closeEvent.value = true })
            .addTo(disposables)
    }

    /**
     * Completes without saving if content is not loaded, the view has no history, or the step
     * count is unchanged. Example: 12 stored steps and 15 in the view triggers a save.
     */
    private fun buildHistoryCompletable(): Completable {
        val content = polyContent.value ?: return Completable.complete()
        val history = content.history
        val viewHistory = view.getHistory()

        return if (viewHistory == null || viewHistory.size == history.size) {
            Completable.complete()
        } else {
            // Complete when there is one step per shape, for example 40 steps for 40 shapes.
            val completed = viewHistory.size == content.image.shapes.size

            // andThen starts the order update only after the steps are saved.
            historyRepository.saveSteps(artId, viewHistory)
                .andThen(artRepository.updateOrder(artId, completed))
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Exit waits for the save. If saving fails, onComplete never runs and onExit is not called.
     */
    private fun saveHistoryAndExit(skipInter: Boolean) {
        buildHistoryCompletable()
            .subscribeBy(onComplete = { onExit(skipInter) })
            .addTo(disposables)
    }
}
