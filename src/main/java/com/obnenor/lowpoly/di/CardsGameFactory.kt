package com.obnenor.lowpoly.di

import android.app.Application
import com.obnenor.lowpoly.cards.e.CrossPromoAppRepository
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.support.PackageChecker
import kotlin.jvm.functions.Function2

/**
 * Asks for Application, not Context, so Application itself must be resolvable from the scope.
 * RemoteConfigManager and PackageChecker are both registered in AppModule. Any null lookup throws
 * IllegalStateException.
 */
internal object CardsGameFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, CrossPromoAppRepository> {
	override fun invoke(scope: h.a.c.j.a_2, params: h.a.c.g.a_2): CrossPromoAppRepository = CrossPromoAppRepository(
		scope.d().a(Application::class, null, scope, null) as Application?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.d().a(RemoteConfigManager::class, null, scope, null) as RemoteConfigManager?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.d().a(PackageChecker::class, null, scope, null) as PackageChecker?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
