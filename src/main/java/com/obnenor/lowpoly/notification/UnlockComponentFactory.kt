package com.obnenor.lowpoly.notification

import com.obnenor.lowpoly.unlock.UnlockManager

class UnlockComponentFactory(
    private val scope: org.koin.core.scope.Scope,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parametersProvider: org.koin.core.parameter.ParametersDefinition?
) : () -> UnlockManager {

    /**
     * Every invoke calls scope.get again with the same stored arguments; nothing is cached here.
     */
    override fun invoke(): UnlockManager =
        scope.get(UnlockManager::class, qualifier, parametersProvider)
}
