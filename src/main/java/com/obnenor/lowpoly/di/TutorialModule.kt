package com.obnenor.lowpoly.di

import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import com.obnenor.lowpoly.tutorial.TutorialPresenter

/** Declares the factory definition for the tutorial presenter. */
internal object TutorialModule : Function1<Module, Unit> {
    override fun invoke(p1: Module) {
        registerDefinitions(p1)
    }

    /**
     * Registers one definition: TutorialPresenter, built by TutorialPresenterDefinition with the
     * Factory kind.
     */
    fun registerDefinitions(moduleDeclaration: Module) {
        val beanDefinition0 =
            BeanDefinition<TutorialPresenter>(null, null, TutorialPresenter::class)
        beanDefinition0.definition = TutorialPresenterDefinition
        beanDefinition0.kind = Kind.Factory
        moduleDeclaration.declareDefinition(beanDefinition0, Options(false, false))
        // As with SharePresenter in ExportModule, this definition is also marked as
        // a ViewModel.
        beanDefinition0.setIsViewModel()
    }
}
