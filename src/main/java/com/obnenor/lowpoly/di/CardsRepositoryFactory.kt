package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.cards.e.CardsRepository
import com.obnenor.lowpoly.cards.e.CrossPromoAppRepository
import com.obnenor.lowpoly.dailypic.DailyPicManager

/**
 * DailyPicManager and PremiumManager are registered in AppModule, and CrossPromoAppRepository is
 * what CrossPromoAppRepositoryFactory builds. Lookups follow the CardsRepository constructor order, and a null
 * result throws.
 */
internal object CardsRepositoryFactory : Function2<Scope, DefinitionParameters, CardsRepository> {
	override fun invoke(scope: Scope, params: DefinitionParameters): CardsRepository = CardsRepository(
		scope.get<DailyPicManager>(DailyPicManager::class, null, null) as DailyPicManager?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.get<CrossPromoAppRepository>(CrossPromoAppRepository::class, null, null) as CrossPromoAppRepository?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.get<PremiumManager>(PremiumManager::class, null, null) as PremiumManager?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
