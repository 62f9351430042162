package com.obnenor.lowpoly.share

import android.app.Activity
import androidx.lifecycle.w
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.artpreview.SvgLoader
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.ArtRepository2
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.export.ExportManager
import com.obnenor.lowpoly.share.tools.ShareHelper
import com.obnenor.lowpoly.preview.export.PreviewExporter
import com.obnenor.lowpoly.support.SingleLiveEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class GameScreen(
	navigator: ArtNavigator,
	private val artRepository: ArtRepository2,
	private val historyRepository: ArtRepository,
	private val svgLoader: SvgLoader,
	private val videoCreator: PreviewExporter,
	private val sharingTool: ShareHelper,
	private val saveTool: ExportManager,
	private val analytics: Analytics,
	private val rateReviewManager: DailyPicCache
) : BasePresenter<SharingView>(navigator) {

	fun getResultLiveData(): w<Pair<PolyPreview, ArtHistory>> = resultLiveData

	val dialogEvent = SingleLiveEvent<Boolean>()

	fun isLoading(): w<Boolean> = isLoading

	/**
	 * Read through ArtIdReader on first use, which is onCreate at the latest.
	 */
	private val artId: String by lazy { ArtIdReader(this)() }

	private var filePath: String? = null

	private var shareStarted = false

	private val resultLiveData = w<Pair<PolyPreview, ArtHistory>>()

	private val isLoading = w<Boolean>().apply { b(false) }

	/**
	 * SavedNameHandler receives the export result; the subscription is added to resumeJobs.
	 */
	private fun startVideoCreation(preview: PolyPreview, history: ArtHistory) {
		videoCreator.exportPreview(preview, history)
				.a(AndroidSchedulers.mainThread())
				.subscribeBy(onSuccess = SavedNameHandler(this))
				.addTo(resumeJobs)
	}

	// Subscriptions

	private fun subscribeToPreview() {
		val polyPreviewObs = artRepository.observeArtDetails(artId)
				.c(1L)
				.e(ShareStateMapper(this))
		val historyObs = historyRepository.observeHistory(artId).c(1L)
		// Pairs history with the mapped preview through PairCombiner; ResultHandler gets each
		// pair.
		Observable.a(historyObs, polyPreviewObs, PairCombiner())
				.b(Schedulers.b())
				.a(AndroidSchedulers.mainThread())
				.subscribeBy(onNext = ResultHandler(this))
				.addTo(resumeJobs)
	}

	/**
	 * Subscribes before tracking, so artId is resolved once for both.
	 */
	override fun onCreate() {
		super.onCreate()
		subscribeToPreview()
		analytics.trackShareScreenOpened(artId)
	}

	override fun onStart() {
		super.onStart()
		// Every save and share action sets shareStarted; once it is set, FileDeleter never runs
		// here again for this presenter.
		if (!shareStarted) {
			if (!filePath.isNullOrEmpty()) {
				e.b.b_2.a(FileDeleter(this))
					.b(Schedulers.b())
					.c()
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// Re-raises the dialog event on return, but only once a result exists.
		if (resultLiveData.a() != null) {
			dialogEvent.call()
		}
	}

	fun maybeShowRateDialog() {
		// Each call advances the stored counter, so call it only when the dialog may really
		// appear.
		if (rateReviewManager.shouldShowRateReview()) {
			view.showSharingDialog()
		}
	}

	// Buttons actions

	fun onSaveRequested() {
		dialogEvent.call()
		analytics.trackGalleryCleanUsed()
	}

	fun saveVideo() {
		// Without an exported file there is nothing to save. After this check the !! below throws
		// if no result has arrived yet.
		if (filePath.isNullOrEmpty()) return
		shareStarted = true
		val (preview, history) = resultLiveData.a()!!
		view.requestStoragePermission()
				.a(BooleanIdentityFilter.instance)
				.c(1L)
				.a(Schedulers.b())
				.g(SaveRequestMapper(this, preview, history))
				.a(BooleanPassFilter.instance)
				.a(AndroidSchedulers.mainThread())
				.subscribeBy(onNext = SavedArtNotifier(this))
				.addTo(resumeJobs)
	}

	fun shareVideo(activity: Activity) {
		// Setting shareStarted keeps onStart from handing this file to FileDeleter.
		shareStarted = true
		sharingTool.shareToFacebook(activity, filePath)
	}

	fun shareVideoToTarget(activity: Activity) {
		shareStarted = true
		sharingTool.shareToInstagram(activity, filePath)
	}

	fun shareVideoToTargetAlt(activity: Activity) {
		shareStarted = true
		sharingTool.shareGeneric(activity, filePath)
	}

}
