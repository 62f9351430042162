package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.debug.ShakeController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * No dependencies, and each lookup builds a new ShakeController.
 */
object ShakeControllerFactory : Function2<Scope, DefinitionParameters, ShakeController> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ShakeController {
        return ShakeController()
    }
}
