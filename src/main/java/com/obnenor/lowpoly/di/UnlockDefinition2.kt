package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.unlock.UnlockManager

internal class UnlockDefinition2 : Function1<h.a.c.f.a_2, Unit> {
	override fun invoke(moduleDeclaration: h.a.c.f.a_2) {
		// Registers UnlockManager as a single definition
		val definition = UnlockDefinition.instance
		val factory = h.a.c.b.d_2.a
		val kind = h.a.c.b.e_2.Single
		val beanDefinition = h.a.c.b.c_2(null, UnlockManager::class)
		// Definition and kind are both set before the bean definition is passed to the module
		// declaration below.
		beanDefinition.a(definition)
		beanDefinition.a(kind)
		moduleDeclaration.a(beanDefinition, h.a.c.b.f_2(false, false))
	}

	companion object {
		val instance = UnlockDefinition2()
	}
}
