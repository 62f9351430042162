package com.obnenor.lowpoly.notification

import com.obnenor.lowpoly.unlock.UnlockManager

class UnlockComponentFactory(
    private val scope: h.a.c.b_2,
    private val qualifier: h.a.c.h.a_2?,
    private val parameters: h.a.c.j.a_2,
    private val parametersProvider: (() -> Any?)?
) : () -> UnlockManager {

    /**
     * Every invoke calls scope.a again with the same stored arguments; nothing is cached here.
     */
    override fun invoke(): UnlockManager =
        scope.a(UnlockManager::class, qualifier, parameters, parametersProvider)
}
