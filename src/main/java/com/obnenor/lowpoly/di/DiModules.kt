package com.obnenor.lowpoly.di

import org.koin.core.module.Module
import android.app.Application
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Each declaration is built once, when this file's top-level values are first initialised. The
 * accessors below return that same object on every call.
 */
private val prefsModuleDeclaration: Module = module(false, false, AppModule)

private val cacheModuleDeclaration: Module = module(false, false, ScopeModule.instance)

private val adsModuleDeclaration: Module = module(false, false, CoreModule)

private val storageModuleDeclaration: Module = module(false, false, ModuleRegistrar.instance)

private val networkModuleDeclaration: Module = module(false, false, BoardModule)

private val analyticsModuleDeclaration: Module = module(false, false, ShopModuleRegistrar)

private val unlockModuleDeclaration: Module = module(false, false, ProgressModuleRegistrar)

private val billingModuleDeclaration: Module = module(false, false, GameModule)

private val imageModuleDeclaration: Module = module(false, false, CardsModuleFactory)

/**
 * Built from UnlockDefinition2, which registers UnlockManager, but returned by dailyPicModule().
 * Accessor names do not match the wrapped instance names.
 */
private val dailyPicModuleDeclaration: Module = module(false, false, UnlockDefinition2.instance)

private val notificationModuleDeclaration: Module = module(false, false, FactoryModule.instance)

private val dataModuleDeclaration: Module = module(false, false, DefinitionsModule)

object DiModules {

fun cacheModule(): Module {
	return cacheModuleDeclaration
}

fun dataModule(): Module {
	return dataModuleDeclaration
}

fun prefsModule(): Module {
	return prefsModuleDeclaration
}

fun adsModule(): Module {
	return adsModuleDeclaration
}

fun billingModule(): Module {
	return billingModuleDeclaration
}

fun networkModule(): Module {
	return networkModuleDeclaration
}

fun storageModule(): Module {
	return storageModuleDeclaration
}

fun notificationModule(): Module {
	return notificationModuleDeclaration
}

fun imageModule(): Module {
	return imageModuleDeclaration
}

fun analyticsModule(): Module {
	return analyticsModuleDeclaration
}

fun unlockModule(): Module {
	return unlockModuleDeclaration
}

fun dailyPicModule(): Module {
	return dailyPicModuleDeclaration
}
}

fun Application.initDi() {
	startKoin(AppModuleSetup(this@initDi))
}
