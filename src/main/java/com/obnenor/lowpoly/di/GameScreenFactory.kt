package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.artpreview.SvgLoader
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.ArtRepository2
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.share.DailyPicCache
import com.obnenor.lowpoly.share.GameScreen
import com.obnenor.lowpoly.export.ExportManager
import com.obnenor.lowpoly.export.ShareHelper
import com.obnenor.lowpoly.preview.export.PreviewExporter

/**
 * Builds a GameScreen from nine lookups on the same context, taken in constructor order.
 */
object GameScreenFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, GameScreen> {

    override fun invoke(context: h.a.c.j.a_2, parameters: h.a.c.g.a_2): GameScreen {
        val findingContext = context
        // Each lookup stops at the first missing type with IllegalStateException, so later
        // dependencies are never resolved after a failure.
        val foundValue = findingContext.d().a(ArtNavigator::class, null, findingContext, null)
            ?: run {
                val error = "${findingContext} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val navigator = foundValue as ArtNavigator

        val findingContext2 = context
        // ArtRepository2 is resolved before ArtRepository and passed first; both types are
        // distinct, so swapping them does not compile.
        val foundValue2 = findingContext2.d().a(ArtRepository2::class, null, findingContext2, null)
            ?: run {
                val error = "${findingContext2} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val repo2 = foundValue2 as ArtRepository2

        val findingContext3 = context
        val foundValue3 = findingContext3.d().a(ArtRepository::class, null, findingContext3, null)
            ?: run {
                val error = "${findingContext3} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val repo1 = foundValue3 as ArtRepository

        val findingContext4 = context
        val foundValue4 = findingContext4.d().a(SvgLoader::class, null, findingContext4, null)
            ?: run {
                val error = "${findingContext4} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val assetProvider = foundValue4 as SvgLoader

        val findingContext5 = context
        // PreviewExporter comes from ProfileFactory, which in turn needs Context, PreviewRenderer,
        // VideoEncoder and MediaFiles.
        val foundValue5 = findingContext5.d().a(PreviewExporter::class, null, findingContext5, null)
            ?: run {
                val error = "${findingContext5} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val imageSave = foundValue5 as PreviewExporter

        val findingContext6 = context
        // ShareHelper is built by SoundFactory with no dependencies.
        val foundValue6 = findingContext6.d().a(ShareHelper::class, null, findingContext6, null)
            ?: run {
                val error = "${findingContext6} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val externalSave = foundValue6 as ShareHelper

        val findingContext7 = context
        val foundValue7 = findingContext7.d().a(ExportManager::class, null, findingContext7, null)
            ?: run {
                val error = "${findingContext7} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val exportManager = foundValue7 as ExportManager

        val findingContext8 = context
        val foundValue8 = findingContext8.d().a(Analytics::class, null, findingContext8, null)
            ?: run {
                val error = "${findingContext8} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val analytics = foundValue8 as Analytics

        val findingContext9 = context
        val foundValue9 = findingContext9.d().a(DailyPicCache::class, null, findingContext9, null)
            ?: run {
                val error = "${findingContext9} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val dailyPicCache = foundValue9 as DailyPicCache
        // Arguments follow the GameScreen constructor order; each is the result of one lookup
        // above.
        return GameScreen(navigator, repo2, repo1, assetProvider, imageSave, externalSave, exportManager, analytics, dailyPicCache)
    }

}
