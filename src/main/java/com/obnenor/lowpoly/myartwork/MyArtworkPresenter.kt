/*
 * Supplies the modified arts and handles gallery actions. A click opens the artwork, and a long
 * click asks the view for a confirmation dialog. A confirmed clean deletes the art and its
 * history, then opens the art.
 */
package com.obnenor.lowpoly.myartwork

import androidx.lifecycle.LiveData
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.extensions.toLongLiveData
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.router.ArtNavigator
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class MyArtworkPresenter(
    navigator: ArtNavigator,
    private val artRepository: ArtRepository,
    private val historyRepository: HistoryRepository,
    private val analytics: Analytics
) : BasePresenter<MyArtworkView>(navigator) {

    /**
     * Created lazily, so the repository stream is subscribed on first access, with its
     * subscription kept in disposables.
     */
    val content: LiveData<List<Art>> by lazy {
        artRepository.observeModifiedArts().toLongLiveData(disposables)
    }

    fun onArtLongClicked(art: Art) = view.showCleanArtDialog(art.id)

    fun onArtClicked(art: Art) = navigator.openArtwork(art)

    fun cleanArt(artId: String) {
        analytics.trackGalleryCleanUsed()
        // concatArray starts deleteHistory only after removeArt completes; an error in either
        // means onComplete never runs, so no navigation happens.
        Completable.concatArray(
            artRepository.removeArt(artId),
            historyRepository.deleteHistory(artId)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onComplete = { navigator.openArt(artId) }).addTo(stopJobs)
    }
}
