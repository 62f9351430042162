package com.obnenor.lowpoly.di

import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import com.obnenor.lowpoly.unlock.UnlockManager

internal class UnlockModule : Function1<Module, Unit> {
	override fun invoke(moduleDeclaration: Module) {
		// Registers UnlockManager as a single definition
		val definition = UnlockManagerDefinition
		val kind = Kind.Single
		val beanDefinition = BeanDefinition<UnlockManager>(null, null, UnlockManager::class)
		// Definition and kind are both set before the bean definition is passed to the module
		// declaration below.
		beanDefinition.definition = definition
		beanDefinition.kind = kind
		moduleDeclaration.declareDefinition(beanDefinition, Options(false, false))
	}

	companion object {
		val instance = UnlockModule()
	}
}
