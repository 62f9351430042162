package com.obnenor.lowpoly.di

import android.app.Application

/**
 * Each declaration is built once, when this file's top-level values are first initialised. The
 * accessors below return that same object on every call.
 */
private val prefsModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, AppModule.instance)

private val cacheModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, ScopeModule.instance)

private val adsModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, CoreModule.instance)

private val storageModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, ModuleRegistrar.instance)

private val networkModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, BoardModule.instance)

private val analyticsModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, ShopModuleRegistrar.instance)

private val unlockModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, ProgressModuleRegistrar.instance)

private val billingModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, GameModule.instance)

private val imageModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, CardsModuleFactory.instance)

/**
 * Built from UnlockDefinition2, which registers UnlockManager, but returned by dailyPicModule().
 * Accessor names do not match the wrapped instance names.
 */
private val dailyPicModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, UnlockDefinition2.instance)

private val notificationModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, FactoryModule.instance)

private val dataModuleDeclaration: h.a.c.f.a_2 = h.a.d.a_2.a(false, false, DefinitionsModule.instance)

fun cacheModule(): h.a.c.f.a_2 {
	return cacheModuleDeclaration
}

fun dataModule(): h.a.c.f.a_2 {
	return dataModuleDeclaration
}

fun prefsModule(): h.a.c.f.a_2 {
	return prefsModuleDeclaration
}

fun adsModule(): h.a.c.f.a_2 {
	return adsModuleDeclaration
}

fun billingModule(): h.a.c.f.a_2 {
	return billingModuleDeclaration
}

fun networkModule(): h.a.c.f.a_2 {
	return networkModuleDeclaration
}

fun storageModule(): h.a.c.f.a_2 {
	return storageModuleDeclaration
}

fun notificationModule(): h.a.c.f.a_2 {
	return notificationModuleDeclaration
}

fun imageModule(): h.a.c.f.a_2 {
	return imageModuleDeclaration
}

fun analyticsModule(): h.a.c.f.a_2 {
	return analyticsModuleDeclaration
}

fun unlockModule(): h.a.c.f.a_2 {
	return unlockModuleDeclaration
}

fun dailyPicModule(): h.a.c.f.a_2 {
	return dailyPicModuleDeclaration
}

fun Application.initDi() {
	h.a.c.a.b_2.a(AppModuleSetup(this@initDi))
}
