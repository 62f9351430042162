package com.obnenor.lowpoly.gameplay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obnenor.lowpoly.ads.InterManager
import com.obnenor.lowpoly.ads.InterTrigger
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.audio.SoundPlayer
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.artpreview.ArtPreviewRepository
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
    private val gameContentLoader: ArtPreviewRepository,
    internal val hintManager: HintManager,
    private val interManager: InterManager,
    internal val remoteConfig: RemoteConfigManager,
    private val analytics: Analytics,
    private val soundPlayer: SoundPlayer
) : BasePresenter<GameView>(navigator) {

    private val polyContent = MutableLiveData<PolyContent>()
    private val closeEvent = SingleLiveEvent<Boolean>()
    internal val artId by lazy(ArtIdProvider(this))
    private val shouldSkipInter by lazy(SkipInterFlag(this))
    val hintsCount: LiveData<Int> by lazy(BalanceLiveDataProvider(this))

    /**
     * Limits the art-pick interstitial to one request per presenter, although onStart runs on
     * every return to the screen.
     */
    private var interShown = false

    override fun onCreate() {
        super.onCreate()
        analytics.trackArtworkOpened(artId)
        // Loaded once per presenter; the loader emits on an io thread, so the value is posted.
        gameContentLoader.loadArtPreview(artId)
            .subscribeBy(onNext = ActionForwarder(this))
            .addTo(disposables)
    }

    /**
     * Runs when the screen stops: on leaving it and when the app goes to the background.
     */
    override fun onViewStop() {
        // Not added to disposables, so clearing them does not cancel this save. A failed save is
        // skipped.
        buildHistoryCompletable().subscribeBy(onError = {})
    }

    override fun onStart() {
        super.onStart()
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
            // The hint dialog waits 200 ms and opens on the main thread. It belongs to pauseJobs,
            // which are cleared with the view.
            Observable.just(1).delay(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = HintDialogOpener(view, remoteConfig))
                .addTo(pauseJobs)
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
            navigator.goBack()
        }
    }

    private fun showInterIfNeeded() {
        if (interShown) return
        if (shouldSkipInter) return
        if (!interManager.shouldShow(InterTrigger.OnArtPick)) return
        // Set before the request, so a repeated onStart during the request does not start a second
        // one.
        interShown = true
        // Only requests the ad here. closeEvent tells the view once the ad is ready.
        interManager.request(InterTrigger.OnArtPick, show = false)
            .subscribeBy(onNext = AdReadyListener(this))
            .addTo(disposables)
    }

    /**
     * Completes without saving if content is not loaded, the view has no history, or the step
     * count is unchanged. Example: 12 stored steps and 15 in the view triggers a save.
     */
    private fun buildHistoryCompletable(): Completable {
        val content = polyContent.value ?: return Completable.complete()
        val history = content.history
        val viewHistory = view.history

        return if (viewHistory == null || viewHistory.size == history.size) {
            Completable.complete()
        } else {
            // Complete when there is one step per shape, for example 40 steps for 40 shapes.
            val completed = viewHistory.size == content.image.shapes.size

            // andThen marks the art's state only after the steps are saved.
            historyRepository.saveSteps(artId, viewHistory)
                .andThen(artRepository.setArtState(artId, completed))
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Exit waits for the save. If saving fails, onComplete never runs and nothing navigates. The
     * finished art ([skipInter]) goes on to Sharing in place of this screen; otherwise the screen
     * closes.
     */
    private fun saveHistoryAndExit(skipInter: Boolean) {
        buildHistoryCompletable()
            .subscribeBy(onComplete = { if (skipInter) ShareArtAction(this, true)() else onExit(false) }, onError = {})
            .addTo(disposables)
    }
}
