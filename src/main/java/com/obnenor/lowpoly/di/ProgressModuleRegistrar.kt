package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.tutorial.TutorialPresenter

/** Declares the factory definition for the tutorial presenter. */
internal object ProgressModuleRegistrar : Function1<h.a.c.f.a_2, Unit> {
    override fun invoke(p1: h.a.c.f.a_2) {
        registerDefinitions(p1)
    }

    /**
     * Registers one definition: TutorialPresenter, built by ProgressControllerDefinition with the
     * Factory kind.
     */
    fun registerDefinitions(moduleDeclaration: h.a.c.f.a_2) {
        val beanDefinition0 =
            h.a.c.b.c_2<TutorialPresenter>(null, TutorialPresenter::class)
        beanDefinition0.a(ProgressControllerDefinition)
        beanDefinition0.a(h.a.c.b.e_2.Factory)
        moduleDeclaration.a(beanDefinition0, h.a.c.b.f_2(false, false))
        // As with GameScreen in ShopModuleRegistrar, this definition is also passed to
        // h.a.b.a.a.a_2.a.
        h.a.b.a.a.a_2.a(beanDefinition0)
    }
}
