package com.obnenor.lowpoly.library.save

import android.annotation.SuppressLint
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.artpreview.SvgLoader
import io.reactivex.schedulers.Schedulers

/**
 * historyRepository stays public because SaveArtFunction reads it through this saver.
 */
class ArtSaver(private val svgLoader: SvgLoader,
               private val artRepository: ArtRepository,
               val historyRepository: HistoryRepository){

    /**
     * Saves the shape order of the art's asset to the history repository
     * and then updates the art's state in the arts repository
     */
    @SuppressLint("CheckResult")
    fun saveArt(art: Art) {
        // The returned handle is dropped, hence the suppressed CheckResult, so the caller gets no
        // completion or error signal.
        svgLoader.loadShapesAsync(art.asset)
                .map(IdListMapper)
                .flatMapCompletable(SaveArtFunction(this, art))
                .andThen(artRepository.setArtState(art.id, true))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }
}
