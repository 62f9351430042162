package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.export.ShareHelper

object ShareHelperFactory : Function2<Scope, DefinitionParameters, ShareHelper> {

    /**
     * No lookups and unused parameters; each call returns a new ShareHelper.
     */
    override fun invoke(context: Scope, parameters: DefinitionParameters): ShareHelper {
        return ShareHelper()
    }

}
