package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.AdsManager
import com.obnenor.lowpoly.ads.InterManager
import com.obnenor.lowpoly.main.ui.SplashController
import com.obnenor.lowpoly.ads.BannerAdController
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.ModuleDeclaration

/** Qualifier of the activity scope: the scoped definitions below are what getActivityScope() resolves. */
val mainScopeQualifier = activityScopeQualifier()

object ScopeModule {

    /**
     * Module declaration that registers the scope and its definitions
     */
    val instance: ModuleDeclaration = {
        this.registerScopeModule()
    }

    /**
     * Registers the scoped definitions; the view models and the cards factory
     * go to the enclosing module
     */
    private fun Module.registerScopeModule() {
        // Scoped instances are created once per scope instance opened with mainScopeQualifier, not
        // once per app.
        scope(mainScopeQualifier) {
            scoped { SplashController() }
            scoped { AdsManager(get(), get(), get(), get()) }
            scoped { BannerAdController(get()) }
            scoped { InterManager(get(), get(), get(), get()) }
            scoped(definition = RewardedManagerDefinition.instance)
            // The explicit receiver puts these definitions on the enclosing module. Without it
            // they would be declared inside the scope.
            this@registerScopeModule.viewModel(definition = PolyPresenterDefinition.instance)
            this@registerScopeModule.viewModel(definition = HintPresenterDefinition.instance)
            // A factory returns a new instance on every lookup.
            this@registerScopeModule.factory(definition = CardsDefinition.instance)
            this@registerScopeModule.viewModel(definition = UnlockArtViewModelFactory.instance)
        }
    }
}
