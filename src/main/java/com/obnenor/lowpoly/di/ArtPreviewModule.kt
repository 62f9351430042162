/*
 * Registers ArtPreviewRepository as a factory binding built by ArtPreviewRepositoryFactory, so
 * each lookup creates a new instance.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.artpreview.ArtPreviewRepository
import org.koin.core.module.Module

object ArtPreviewModule : Function1<Module, Unit> {
    override fun invoke(p1: Module) {
        p1.apply {
            factory<ArtPreviewRepository>(definition = ArtPreviewRepositoryFactory)
        }
    }
}
