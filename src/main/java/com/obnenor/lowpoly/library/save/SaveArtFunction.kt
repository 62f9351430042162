/*
 * Maps a list of shape IDs to work that stores that order, and then those steps, for the art
 * captured at construction.
 */
package com.obnenor.lowpoly.library.save

import com.obnenor.lowpoly.data.model.Art
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import java.util.LinkedList

internal class SaveArtFunction(private val saver: ArtSaver, private val art: Art): Function<LinkedList<Int>, CompletableSource> {
    override fun apply(it: LinkedList<Int>): Completable {
        // concatArray runs saveSteps only after updateOrder completes, and an error in the first
        // one skips the second.
        return Completable.concatArray(
                // Copy orig order from asset
                saver.historyRepository.updateOrder(art.id, it),
                saver.historyRepository.saveSteps(art.id, it)
        )
    }
}
