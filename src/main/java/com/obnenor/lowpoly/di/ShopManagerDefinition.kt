package com.obnenor.lowpoly.di

import android.content.Context
import com.obnenor.lowpoly.export.ExportManager
import com.obnenor.lowpoly.preview.PolyPreviewRenderer
import com.obnenor.lowpoly.support.MediaFiles

internal object ShopManagerDefinition : Function2<h.a.c.j.a_2, h.a.c.g.a_2, ExportManager> {
    override fun invoke(p1: h.a.c.j.a_2, p2: h.a.c.g.a_2): ExportManager {
        // Needs a Context, MediaFiles and PolyPreviewRenderer in this order. error() throws
        // IllegalStateException on the first null, so later values are not requested.
        return ExportManager(
            p1.d().a(Context::class, null, p1, null) as Context?
                ?: error("${p1} is not registered - Koin is null"),
            p1.d().a(MediaFiles::class, null, p1, null) as MediaFiles?
                ?: error("${p1} is not registered - Koin is null"),
            p1.d().a(PolyPreviewRenderer::class, null, p1, null) as PolyPreviewRenderer?
                ?: error("${p1} is not registered - Koin is null")
        )
    }
}
