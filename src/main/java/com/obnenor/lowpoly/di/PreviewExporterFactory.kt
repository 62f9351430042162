/*
 * Koin factory that assembles a PreviewExporter by resolving four dependencies one after another
 * from the same scope: Context, PreviewRenderer, VideoEncoder and MediaFiles. Each lookup is
 * followed by a null check that throws IllegalStateException with the scope in its message. So the
 * first missing dependency stops construction, and the later ones are never requested. The
 * parameters argument is not read.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.content.Context
import com.obnenor.lowpoly.preview.export.PreviewExporter
import com.obnenor.lowpoly.preview.export.PreviewRenderer
import com.obnenor.lowpoly.preview.export.VideoEncoder
import com.obnenor.lowpoly.support.MediaFiles

/**
 * Builds PreviewExporter from Context plus types that PreviewRendererFactory, VideoEncoderFactory and
 * MediaFilesFactory return.
 */
object PreviewExporterFactory : Function2<Scope, DefinitionParameters, PreviewExporter> {

    /**
     * Here context is the Koin Scope, not an Android Context; the Android one is resolved below
     * and held as androidContext.
     */
    override fun invoke(context: Scope, parameters: DefinitionParameters): PreviewExporter {
        val findingContext = context
        // Resolved first, so a missing Context is reported before any of the export types is
        // looked up.
        val foundValue = findingContext.get<Context>(Context::class, null, null)
            ?: run {
                val error = "${findingContext} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val androidContext = foundValue as Context

        val findingContext2 = context
        // PreviewRenderer itself needs Context and PolyPreviewRenderer, so a missing one of those
        // fails here too.
        val foundValue2 = findingContext2.get<PreviewRenderer>(PreviewRenderer::class, null, null)
            ?: run {
                val error = "${findingContext2} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val platformRenderer = foundValue2 as PreviewRenderer

        val findingContext3 = context
        // The VideoEncoder is held as animationRenderer and goes into the third constructor slot.
        val foundValue3 = findingContext3.get<VideoEncoder>(VideoEncoder::class, null, null)
            ?: run {
                val error = "${findingContext3} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val animationRenderer = foundValue3 as VideoEncoder

        val findingContext4 = context
        // MediaFiles is resolved last. MediaFilesFactory builds it from the same Context type
        // already found above.
        val foundValue4 = findingContext4.get<MediaFiles>(MediaFiles::class, null, null)
            ?: run {
                val error = "${findingContext4} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val fileStorage = foundValue4 as MediaFiles
        // Argument order is context, renderer, encoder, files, matching the lookup order above.
        return PreviewExporter(androidContext, platformRenderer, animationRenderer, fileStorage)
    }

}
