/*
 * Koin factory that pairs the Android Context with a PolyPreviewRenderer to make a new
 * PreviewRenderer. Both come from the requesting scope by class with no qualifier, Context first,
 * and definition parameters are ignored.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.content.Context
import com.obnenor.lowpoly.preview.PolyPreviewRenderer
import com.obnenor.lowpoly.preview.export.PreviewRenderer

/**
 * Builds a PreviewRenderer; PreviewExporterFactory looks this type up to build PreviewExporter.
 */
object PreviewRendererFactory : Function2<Scope, DefinitionParameters, PreviewRenderer> {

    /**
     * The Scope parameter is named context; the Android Context is the separate value
     * androidContext.
     */
    override fun invoke(context: Scope, parameters: DefinitionParameters): PreviewRenderer {
        val findingContext = context
        // A missing Context or PolyPreviewRenderer throws IllegalStateException instead of
        // yielding null.
        val foundValue = findingContext.get<Context>(Context::class, null, null)
            ?: run {
                val error = "${findingContext} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val androidContext = foundValue as Context

        val findingContext2 = context
        // Looked up only after Context succeeded, then passed second as drawer.
        val foundValue2 = findingContext2.get<PolyPreviewRenderer>(PolyPreviewRenderer::class, null, null)
            ?: run {
                val error = "${findingContext2} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val drawer = foundValue2 as PolyPreviewRenderer
        return PreviewRenderer(androidContext, drawer)
    }

}
