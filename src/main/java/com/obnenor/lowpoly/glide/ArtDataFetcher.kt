/*
 * Gathers what the decoder needs for one ArtRequest. The art's saved history and its parsed
 * preview are loaded together and packed into an ArtGlideData, which is handed to Glide's
 * callback.
 */
package com.obnenor.lowpoly.glide

import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.artpreview.SvgLoader
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import io.reactivex.rxkotlin.Singles

class ArtDataFetcher(
    private val artRequest: ArtRequest,
    private val historyRepository: HistoryRepository,
    private val svgLoader: SvgLoader
): DataFetcher<ArtGlideData> {

    override fun cleanup() {
        // nothing
    }

    override fun cancel() {
        // nothing
    }

    override fun getDataClass(): Class<ArtGlideData> {
        return ArtGlideData::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    /**
     * Blocks the calling thread until both sources emit once. zip pairs the first history value
     * with the first preview.
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ArtGlideData>) {
        val art = artRequest.art
        val (history, preview) = Singles.zip(
            historyRepository.observeHistory(art.id).firstOrError(),
            svgLoader.loadFilledPathsAsync(art.asset).firstOrError()
        ).blockingGet()

        // history.value can be null, which both ArtGlideData and the decoder accept.
        val artGlideData = ArtGlideData(
            artRequest = artRequest,
            history = history.value,
            preview = preview
        )

        callback.onDataReady(artGlideData)
    }

}
