/*
 * Koin factory that assembles a SharePresenter from nine dependencies looked up one by one in the
 * requesting scope: ArtNavigator, ArtRepository, HistoryRepository, SvgLoader, PreviewExporter,
 * ShareHelper, ExportManager, Analytics and RateReviewManager. Every lookup passes the class with
 * no qualifier or parameters, then checks for null. Each result is bound to a local that is passed
 * by position in the final constructor call. The definition parameters are not read.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.artpreview.SvgLoader
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.share.RateReviewManager
import com.obnenor.lowpoly.share.SharePresenter
import com.obnenor.lowpoly.export.ExportManager
import com.obnenor.lowpoly.export.ShareHelper
import com.obnenor.lowpoly.preview.export.PreviewExporter

/**
 * Builds a SharePresenter from nine lookups on the same context, taken in constructor order.
 */
object SharePresenterFactory : Function2<Scope, DefinitionParameters, SharePresenter> {

    /**
     * Here context is the Koin Scope. Each findingContextN below is this same scope under another
     * name, so all nine lookups see the same set of definitions.
     */
    override fun invoke(context: Scope, parameters: DefinitionParameters): SharePresenter {
        val findingContext = context
        // Each lookup stops at the first missing type with IllegalStateException, so later
        // dependencies are never resolved after a failure.
        val foundValue = findingContext.get<ArtNavigator>(ArtNavigator::class, null, null)
            ?: run {
                // The message interpolates the scope, not the missing class, so only the stack
                // trace tells these nine failure paths apart.
                val error = "${findingContext} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val navigator = foundValue as ArtNavigator

        val findingContext2 = context
        // ArtRepository is resolved before HistoryRepository and passed first; both types are
        // distinct, so swapping them does not compile.
        val foundValue2 = findingContext2.get<ArtRepository>(ArtRepository::class, null, null)
            ?: run {
                val error = "${findingContext2} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val artRepository = foundValue2 as ArtRepository

        val findingContext3 = context
        // Requested only after ArtRepository succeeded, and passed third.
        val foundValue3 = findingContext3.get<HistoryRepository>(HistoryRepository::class, null, null)
            ?: run {
                val error = "${findingContext3} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val historyRepository = foundValue3 as HistoryRepository

        val findingContext4 = context
        // SvgLoader is bound to assetProvider and passed fourth; SvgLoaderDefinition builds it
        // from one scope dependency.
        val foundValue4 = findingContext4.get<SvgLoader>(SvgLoader::class, null, null)
            ?: run {
                val error = "${findingContext4} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val assetProvider = foundValue4 as SvgLoader

        val findingContext5 = context
        // PreviewExporter comes from PreviewExporterFactory, which in turn needs Context, PreviewRenderer,
        // VideoEncoder and MediaFiles.
        val foundValue5 = findingContext5.get<PreviewExporter>(PreviewExporter::class, null, null)
            ?: run {
                val error = "${findingContext5} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        // The exporter fills the fifth constructor slot as imageSave.
        val imageSave = foundValue5 as PreviewExporter

        val findingContext6 = context
        // ShareHelper is built by ShareHelperFactory with no dependencies.
        val foundValue6 = findingContext6.get<ShareHelper>(ShareHelper::class, null, null)
            ?: run {
                val error = "${findingContext6} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        // The share helper fills the sixth slot as externalSave.
        val externalSave = foundValue6 as ShareHelper

        val findingContext7 = context
        // ExportManager is passed seventh, after the exporter and the share helper.
        val foundValue7 = findingContext7.get<ExportManager>(ExportManager::class, null, null)
            ?: run {
                val error = "${findingContext7} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val exportManager = foundValue7 as ExportManager

        val findingContext8 = context
        // Analytics and RateReviewManager are resolved last and take the eighth and ninth slots.
        // RateReviewManagerDefinition needs only GeneralPreferences.
        val foundValue8 = findingContext8.get<Analytics>(Analytics::class, null, null)
            ?: run {
                val error = "${findingContext8} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val analytics = foundValue8 as Analytics

        val findingContext9 = context
        val foundValue9 = findingContext9.get<RateReviewManager>(RateReviewManager::class, null, null)
            ?: run {
                val error = "${findingContext9} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val rateReviewManager = foundValue9 as RateReviewManager
        // Arguments follow the SharePresenter constructor order; each is the result of one lookup
        // above.
        return SharePresenter(navigator, artRepository, historyRepository, assetProvider, imageSave, externalSave, exportManager, analytics, rateReviewManager)
    }

}
