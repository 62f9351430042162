/*
 * Wraps each feature's declaration block in a Koin module once, when this file's top-level values
 * are first initialized. DiModules exposes those modules through getters, and Application.initDi
 * starts the global Koin context with an AppModuleSetup built from the application as its start
 * block.
 */
package com.obnenor.lowpoly.di

import org.koin.core.module.Module
import android.app.Application
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * The two false arguments are Koin's createdAtStart and override flags. Definitions are therefore
 * not eagerly created at start, and a duplicate definition is rejected instead of replacing the
 * earlier one.
 */
private val appModuleDeclaration: Module = module(false, false, AppModule)

private val scopeModuleDeclaration: Module = module(false, false, ScopeModule.instance)

private val coreModuleDeclaration: Module = module(false, false, CoreModule)

private val homeScreensModuleDeclaration: Module = module(false, false, HomeScreensModule.instance)

private val artPreviewModuleDeclaration: Module = module(false, false, ArtPreviewModule)

private val exportModuleDeclaration: Module = module(false, false, ExportModule)

private val tutorialModuleDeclaration: Module = module(false, false, TutorialModule)

private val debugModuleDeclaration: Module = module(false, false, DebugModule)

private val cardsModuleDeclaration: Module = module(false, false, CardsModuleFactory)

/**
 * Built from UnlockModule, which registers UnlockManager.
 */
private val unlockModuleDeclaration: Module = module(false, false, UnlockModule.instance)

private val premiumModuleDeclaration: Module = module(false, false, PremiumModule.instance)

private val analyticsModuleDeclaration: Module = module(false, false, AnalyticsModule)

/**
 * Every getter returns a cached top-level value, so repeated calls yield the identical Module
 * object and never rebuild its definitions.
 */
object DiModules {

fun scopeModule(): Module {
	return scopeModuleDeclaration
}

fun analyticsModule(): Module {
	return analyticsModuleDeclaration
}

fun appModule(): Module {
	return appModuleDeclaration
}

fun coreModule(): Module {
	return coreModuleDeclaration
}

fun debugModule(): Module {
	return debugModuleDeclaration
}

fun artPreviewModule(): Module {
	return artPreviewModuleDeclaration
}

fun homeScreensModule(): Module {
	return homeScreensModuleDeclaration
}

fun premiumModule(): Module {
	return premiumModuleDeclaration
}

fun cardsModule(): Module {
	return cardsModuleDeclaration
}

fun exportModule(): Module {
	return exportModuleDeclaration
}

fun tutorialModule(): Module {
	return tutorialModuleDeclaration
}

fun unlockModule(): Module {
	return unlockModuleDeclaration
}
}

fun Application.initDi() {
	// startKoin sets up the single global Koin context, so a second call to initDi in the same
	// process fails Koin's already-started check.
	startKoin(AppModuleSetup(this@initDi))
}
