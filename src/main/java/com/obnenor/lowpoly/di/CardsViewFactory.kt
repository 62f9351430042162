package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.cards.e.CardsRepository
import com.obnenor.lowpoly.cards.e.CrossPromoAppRepository
import com.obnenor.lowpoly.dailypic.DailyPicManager
import kotlin.jvm.functions.Function2

/**
 * DailyPicManager and PremiumManager are registered in AppModule, and CrossPromoAppRepository is
 * what CardsGameFactory builds. Lookups follow the CardsRepository constructor order, and a null
 * result throws.
 */
internal object CardsViewFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, CardsRepository> {
	override fun invoke(scope: h.a.c.j.a_2, params: h.a.c.g.a_2): CardsRepository = CardsRepository(
		scope.d().a(DailyPicManager::class, null, scope, null) as DailyPicManager?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.d().a(CrossPromoAppRepository::class, null, scope, null) as CrossPromoAppRepository?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.d().a(PremiumManager::class, null, scope, null) as PremiumManager?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
