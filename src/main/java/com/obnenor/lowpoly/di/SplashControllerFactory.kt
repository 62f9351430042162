/*
 * Koin definition that builds a new SplashController on each call, without using the scope or any
 * passed parameters.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.main.ui.SplashController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SplashControllerFactory : Function2<Scope, DefinitionParameters, SplashController> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SplashController {
        return SplashController()

    }
}
