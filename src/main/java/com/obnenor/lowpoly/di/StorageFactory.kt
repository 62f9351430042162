package com.obnenor.lowpoly.di

import android.content.Context
import com.obnenor.lowpoly.preview.PolyPreviewRenderer
import com.obnenor.lowpoly.preview.export.PreviewRenderer

/**
 * Builds a PreviewRenderer; ProfileFactory looks this type up to build PreviewExporter.
 */
object StorageFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, PreviewRenderer> {

    override fun invoke(context: h.a.c.j.a_2, parameters: h.a.c.g.a_2): PreviewRenderer {
        val findingContext = context
        // A missing Context or PolyPreviewRenderer throws IllegalStateException instead of
        // yielding null.
        val foundValue = findingContext.d().a(Context::class, null, findingContext, null)
            ?: run {
                val error = "${findingContext} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val androidContext = foundValue as Context

        val findingContext2 = context
        val foundValue2 = findingContext2.d().a(PolyPreviewRenderer::class, null, findingContext2, null)
            ?: run {
                val error = "${findingContext2} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val drawer = foundValue2 as PolyPreviewRenderer
        return PreviewRenderer(androidContext, drawer)
    }

}
