package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.share.GameScreen
import com.obnenor.lowpoly.export.ExportManager
import com.obnenor.lowpoly.export.ShareHelper
import com.obnenor.lowpoly.preview.export.PreviewExporter
import com.obnenor.lowpoly.preview.export.PreviewRenderer
import com.obnenor.lowpoly.preview.export.VideoEncoder

/** Declares the factory definitions for sharing and exporting. */
internal object ShopModuleRegistrar : Function1<h.a.c.f.a_2, Unit> {
    override fun invoke(p1: h.a.c.f.a_2) {
        registerDefinitions(p1)
    }

    /**
     * Each of the six definitions follows the same steps: it is typed by its class, paired with
     * its builder object, given the Factory kind, then added with f_2(false, false).
     */
    fun registerDefinitions(moduleDeclaration: h.a.c.f.a_2) {
        val beanDefinition0 = h.a.c.b.c_2<GameScreen>(null, GameScreen::class)
        beanDefinition0.a(GameScreenFactory)
        beanDefinition0.a(h.a.c.b.e_2.Factory)
        moduleDeclaration.a(beanDefinition0, h.a.c.b.f_2(false, false))
        // Only the GameScreen definition is also passed to h.a.b.a.a.a_2.a; the other five are
        // not.
        h.a.b.a.a.a_2.a(beanDefinition0)
        val beanDefinition1 = h.a.c.b.c_2<PreviewRenderer>(null, PreviewRenderer::class)
        beanDefinition1.a(StorageFactory)
        beanDefinition1.a(h.a.c.b.e_2.Factory)
        moduleDeclaration.a(beanDefinition1, h.a.c.b.f_2(false, false))
        val beanDefinition2 = h.a.c.b.c_2<VideoEncoder>(null, VideoEncoder::class)
        beanDefinition2.a(SettingsFactory)
        beanDefinition2.a(h.a.c.b.e_2.Factory)
        moduleDeclaration.a(beanDefinition2, h.a.c.b.f_2(false, false))
        val beanDefinition3 = h.a.c.b.c_2<PreviewExporter>(null, PreviewExporter::class)
        beanDefinition3.a(ProfileFactory)
        beanDefinition3.a(h.a.c.b.e_2.Factory)
        moduleDeclaration.a(beanDefinition3, h.a.c.b.f_2(false, false))
        val beanDefinition4 = h.a.c.b.c_2<ShareHelper>(null, ShareHelper::class)
        beanDefinition4.a(SoundFactory)
        beanDefinition4.a(h.a.c.b.e_2.Factory)
        moduleDeclaration.a(beanDefinition4, h.a.c.b.f_2(false, false))
        val beanDefinition5 = h.a.c.b.c_2<ExportManager>(null, ExportManager::class)
        // ShopManagerDefinition returns an ExportManager, so its result matches the type this
        // definition is declared with.
        beanDefinition5.a(ShopManagerDefinition)
        beanDefinition5.a(h.a.c.b.e_2.Factory)
        moduleDeclaration.a(beanDefinition5, h.a.c.b.f_2(false, false))
    }
}
