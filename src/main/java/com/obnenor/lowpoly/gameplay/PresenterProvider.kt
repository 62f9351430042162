package com.obnenor.lowpoly.gameplay

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves the game screen's presenter, a view model kept by [owner], from the given Koin scope.
 */
internal class PresenterProvider(
    private val scope: Scope,
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PolyPresenter {

    override fun invoke(): PolyPresenter =
        scope.getViewModel(owner, PolyPresenter::class, qualifier, parameters)
}
