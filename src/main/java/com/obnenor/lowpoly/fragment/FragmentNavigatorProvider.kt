/*
 * Resolves Navigator from the given Koin scope, using the stored qualifier and parameters, each
 * time it is invoked. BaseFragment invokes it once inside a lazy, so each fragment performs at
 * most one lookup.
 */
package com.obnenor.lowpoly.fragment

import android.content.ComponentCallbacks
import com.obnenor.lowpoly.router.ArtNavigator as Navigator
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class FragmentNavigatorProvider(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val scope: Scope,
    private val parameters: ParametersDefinition?
) : () -> Any? {

    override fun invoke(): Any? =
        scope.get(Navigator::class, qualifier, parameters)
}
