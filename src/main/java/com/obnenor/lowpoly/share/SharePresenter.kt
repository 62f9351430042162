/*
 * Presenter for the share screen. On create it takes the first art and the first history, combines
 * them into a preview/history pair and publishes the pair through artData. prepareSharing exports
 * a pair as a video, and the save and share actions then read filePath. When the screen starts
 * again before any share has begun, onStart deletes the previous export and exports again.
 * dialogEvent fires on resume once data exists, and on every save tap.
 */
package com.obnenor.lowpoly.share

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.artpreview.SvgLoader
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.export.ExportManager
import com.obnenor.lowpoly.export.ShareHelper
import com.obnenor.lowpoly.preview.export.PreviewExporter
import com.obnenor.lowpoly.support.Optional
import com.obnenor.lowpoly.support.SingleLiveEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class SharePresenter(
	navigator: ArtNavigator,
	private val artRepository: ArtRepository,
	private val historyRepository: HistoryRepository,
	internal val svgLoader: SvgLoader,
	private val videoCreator: PreviewExporter,
	private val sharingTool: ShareHelper,
	internal val exporter: ExportManager,
	private val analytics: Analytics,
	private val rateReviewManager: RateReviewManager
) : BasePresenter<SharingView>(navigator) {

	/**
	 * Returns artData itself, so observers of either one see the same values.
	 */
	fun getResultLiveData(): MutableLiveData<Pair<PolyPreview, ArtHistory>> = artData

	/**
	 * Called with no value; it fires on resume after the data has loaded and on each save tap.
	 */
	val dialogEvent = SingleLiveEvent<Boolean>()

	/**
	 * Returns the private holder itself, which starts at false.
	 */
	fun isLoading(): MutableLiveData<Boolean> = isLoading

	/**
	 * Raised once the art is loaded, so the movie starts playing.
	 */
	val playEvent = SingleLiveEvent<Unit>()

	/**
	 * True once the video is exported and may be saved or shared.
	 */
	val readyForSharing = MutableLiveData<Boolean>().apply { value = false }

	/**
	 * Internal access to the attached view for the helper classes that receive this presenter.
	 */
	internal val sharingView: SharingView
		get() = view

	/**
	 * Read once, on first use, through ArtIdReader; a null result throws here through the !!.
	 */
	private val artId: String by lazy { ArtIdReader(this)()!! }

	/**
	 * Path of the exported video; when it is null or empty, saveArt returns without doing
	 * anything.
	 */
	internal var filePath: String? = null

	/**
	 * Set by saving and by each share action and never cleared, so after that onStart keeps the
	 * exported file.
	 */
	private var shareStarted = false

	val artData = MutableLiveData<Pair<PolyPreview, ArtHistory>>()

	private val isLoading = MutableLiveData<Boolean>().apply { value = false }

	fun prepareSharing(preview: PolyPreview, history: ArtHistory) {
		// Export runs on the exporter's own stream, SavedNameHandler handles success on the main
		// thread, and the subscription is kept in resumeJobs.
		videoCreator.exportPreview(preview, history)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeBy(onSuccess = SavedNameHandler(this))
				.addTo(resumeJobs)
	}

	// Subscriptions

	private fun subscribeToPreview() {
		// take(1) keeps only the first art value before ShareStateMapper turns it into a preview.
		val polyPreviewObs = artRepository.getArt(artId)
				.take(1L)
				.flatMap(ShareStateMapper(this))
		val historyObs = historyRepository.observeHistory(artId).take(1L)
		// zip pairs the first history with the first preview; if either source completes without a
		// value, no pair is emitted and ResultHandler never runs.
		Observable.zip(historyObs, polyPreviewObs, PairCombiner<Optional<ArtHistory>, PolyPreview, Pair<PolyPreview, ArtHistory>>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeBy(onNext = ResultHandler(this))
				.addTo(resumeJobs)
	}

	override fun onCreate() {
		super.onCreate()
		// Loading starts here, and this is the first read of the lazy artId, which throws if the
		// id is missing.
		subscribeToPreview()
		analytics.trackShareScreenOpened(artId)
	}

	override fun onStart() {
		super.onStart()
		if (!shareStarted) {
			if (!filePath.isNullOrEmpty()) {
				// Deletion runs on the io scheduler and nothing waits for it, so the new export
				// below starts immediately.
				Completable.fromRunnable(FileDeleter(this))
					.subscribeOn(Schedulers.io())
					.subscribe()
				// The file is gone, so the art is exported again before save and share come back.
				readyForSharing.value = false
				// If the pair has not loaded yet, nothing is exported here.
				artData.value?.let { (preview, history) -> prepareSharing(preview, history) }
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// Does nothing until the first preview/history pair has arrived.
		if (artData.value != null) {
			dialogEvent.call()
		}
	}

	fun maybeShowRateDialog() {
		// Every call moves the stored counter forward, even when no dialog is shown; starting from
		// a stored 0, the checked values go 1, 3, 5, … 11, so the dialog appears on the first and
		// sixth calls.
		if (rateReviewManager.shouldShowRateReview()) {
			view.showRateDialog()
		}
	}

	// Buttons actions

	fun onSaveRequested() {
		// A save tap only raises the dialog event and logs analytics; saveArt does the actual
		// saving.
		dialogEvent.call()
		analytics.trackGalleryCleanUsed()
	}

	fun saveArt() {
		if (filePath.isNullOrEmpty()) return
		shareStarted = true
		// The !! throws if artData has no pair yet.
		val (preview, history) = artData.value!!
		// The first permission result that passes BooleanIdentityFilter runs SaveRequestMapper on
		// the io scheduler, and results that pass BooleanPassFilter go to SavedArtNotifier on the
		// main thread.
		view.requestStoragePermission()
				.filter(BooleanIdentityFilter)
				.take(1L)
				.observeOn(Schedulers.io())
				.flatMapSingle(SaveRequestMapper(this, preview, history))
				.filter(BooleanPassFilter)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeBy(onNext = SavedArtNotifier(this))
				.addTo(resumeJobs)
	}

	fun shareToFacebook(activity: Activity) {
		// Marking a share as started stops the next onStart from deleting the exported file.
		shareStarted = true
		sharingTool.shareToFacebook(activity, filePath)
	}

	fun shareToInstagram(activity: Activity) {
		shareStarted = true
		sharingTool.shareToInstagram(activity, filePath)
	}

	fun shareToOther(activity: Activity) {
		shareStarted = true
		sharingTool.shareGeneric(activity, filePath)
	}

}
