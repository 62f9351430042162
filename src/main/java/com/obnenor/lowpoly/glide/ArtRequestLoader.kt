/*
 * Glide model loader for ArtRequest. It pairs each request with an ArtRequestKey for caching and
 * an ArtDataFetcher that loads the data, and it passes the fetcher repositories injected through
 * Koin.
 */
package com.obnenor.lowpoly.glide

import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.artpreview.SvgLoader
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import org.koin.core.KoinComponent
import org.koin.core.inject

class ArtRequestLoader: ModelLoader<ArtRequest, ArtGlideData>, KoinComponent {

    /**
     * These are resolved lazily through Koin on first use, so Koin must be started before the
     * first load.
     */
    private val historyRepository by inject<HistoryRepository>()
    private val svgLoader by inject<SvgLoader>()

    override fun handles(model: ArtRequest): Boolean {
        return true
    }

    override fun buildLoadData(
        model: ArtRequest,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ArtGlideData>? {
        return ModelLoader.LoadData(
            ArtRequestKey(model),
            ArtDataFetcher(model, historyRepository, svgLoader)
        )
    }

    /**
     * Registered in PolyGlideModule. Each build call creates a fresh loader.
     */
    class ArtRequestLoaderFactory: ModelLoaderFactory<ArtRequest, ArtGlideData> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ArtRequest, ArtGlideData> {
            return ArtRequestLoader()
        }

        override fun teardown() {
            // nothing to release
        }
    }
}
