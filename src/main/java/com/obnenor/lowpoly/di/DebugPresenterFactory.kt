/*
 * Builds a DebugPresenter around the scope's ArtNavigator. DebugModule registers it as a
 * ViewModel, and the parameters are ignored.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.debug.DebugPresenter
import com.obnenor.lowpoly.router.ArtNavigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DebugPresenterFactory : Function2<Scope, DefinitionParameters, DebugPresenter> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): DebugPresenter {
        // The declared local type is what tells get which binding to resolve.
        val artNavigator: ArtNavigator = scope.get()
        return DebugPresenter(artNavigator)
    }
}
