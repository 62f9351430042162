package com.obnenor.lowpoly.di

import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import com.obnenor.lowpoly.share.SharePresenter
import com.obnenor.lowpoly.export.ExportManager
import com.obnenor.lowpoly.export.ShareHelper
import com.obnenor.lowpoly.preview.export.PreviewExporter
import com.obnenor.lowpoly.preview.export.PreviewRenderer
import com.obnenor.lowpoly.preview.export.VideoEncoder

/** Declares the factory definitions for sharing and exporting. */
internal object ExportModule : Function1<Module, Unit> {
    override fun invoke(p1: Module) {
        registerDefinitions(p1)
    }

    /**
     * Each of the six definitions follows the same steps: it is typed by its class, paired with
     * its builder object, given the Factory kind, then added with Options(false, false).
     */
    fun registerDefinitions(moduleDeclaration: Module) {
        val beanDefinition0 = BeanDefinition<SharePresenter>(null, null, SharePresenter::class)
        beanDefinition0.definition = SharePresenterFactory
        beanDefinition0.kind = Kind.Factory
        moduleDeclaration.declareDefinition(beanDefinition0, Options(false, false))
        // Only the SharePresenter definition is also marked as a ViewModel; the other five are
        // not.
        beanDefinition0.setIsViewModel()
        val beanDefinition1 = BeanDefinition<PreviewRenderer>(null, null, PreviewRenderer::class)
        beanDefinition1.definition = PreviewRendererFactory
        beanDefinition1.kind = Kind.Factory
        moduleDeclaration.declareDefinition(beanDefinition1, Options(false, false))
        val beanDefinition2 = BeanDefinition<VideoEncoder>(null, null, VideoEncoder::class)
        beanDefinition2.definition = VideoEncoderFactory
        beanDefinition2.kind = Kind.Factory
        moduleDeclaration.declareDefinition(beanDefinition2, Options(false, false))
        val beanDefinition3 = BeanDefinition<PreviewExporter>(null, null, PreviewExporter::class)
        beanDefinition3.definition = PreviewExporterFactory
        beanDefinition3.kind = Kind.Factory
        moduleDeclaration.declareDefinition(beanDefinition3, Options(false, false))
        val beanDefinition4 = BeanDefinition<ShareHelper>(null, null, ShareHelper::class)
        beanDefinition4.definition = ShareHelperFactory
        beanDefinition4.kind = Kind.Factory
        moduleDeclaration.declareDefinition(beanDefinition4, Options(false, false))
        val beanDefinition5 = BeanDefinition<ExportManager>(null, null, ExportManager::class)
        // ExportManagerDefinition returns an ExportManager, so its result matches the type this
        // definition is declared with.
        beanDefinition5.definition = ExportManagerDefinition
        beanDefinition5.kind = Kind.Factory
        moduleDeclaration.declareDefinition(beanDefinition5, Options(false, false))
    }
}
