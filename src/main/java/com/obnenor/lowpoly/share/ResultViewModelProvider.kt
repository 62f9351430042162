/*
 * Provider that obtains the SharePresenter view model through Koin for a lifecycle owner. It
 * passes the stored qualifier and the parameter supplier, and Koin calls that supplier only when
 * it creates the instance.
 */
package com.obnenor.lowpoly.share

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ResultViewModelProvider(
        private val owner: LifecycleOwner,
        private val qualifier: Qualifier?,
        private val parameters: Scope?,
        private val parametersProvider: () -> DefinitionParameters
) : Function0<ViewModel> {
    /**
     * Runs on each invoke; requests SharePresenter for owner with the given qualifier and parameters.
     */
    override fun invoke(): ViewModel {
        return owner.getViewModel(SharePresenter::class, qualifier, parametersProvider)
    }
}
