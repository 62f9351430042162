/*
 * Builds an ExportManager from the scope's Context, MediaFiles and PolyPreviewRenderer, passed
 * positionally in that order. ExportModule declares it with Kind.Factory, so every lookup resolves
 * all three again and makes a new manager.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.content.Context
import com.obnenor.lowpoly.export.ExportManager
import com.obnenor.lowpoly.preview.PolyPreviewRenderer
import com.obnenor.lowpoly.support.MediaFiles

internal object ExportManagerDefinition : Function2<Scope, DefinitionParameters, ExportManager> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): ExportManager {
        // Each lookup is cast to its nullable type so that a null result reaches error, which
        // throws IllegalStateException naming the scope.
        return ExportManager(
            p1.get<Context>(Context::class, null, null) as Context?
                ?: error("${p1} is not registered - Koin is null"),
            p1.get<MediaFiles>(MediaFiles::class, null, null) as MediaFiles?
                ?: error("${p1} is not registered - Koin is null"),
            p1.get<PolyPreviewRenderer>(PolyPreviewRenderer::class, null, null) as PolyPreviewRenderer?
                ?: error("${p1} is not registered - Koin is null")
        )
    }
}
