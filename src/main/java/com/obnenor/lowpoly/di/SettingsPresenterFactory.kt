package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.settings.SettingsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsPresenterFactory {

    /**
     * Ignores the definition parameters, so values passed with parametersOf have no effect. The
     * four dependencies are resolved by the SettingsPresenter constructor's parameter types.
     */
    val INSTANCE = { scope: Scope, _: DefinitionParameters ->
        SettingsPresenter(scope.get(), scope.get(), scope.get(), scope.get())
    }
}
