package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.debug.DebugPrefs
import com.obnenor.lowpoly.debug.settings.DebugSettings
import com.obnenor.lowpoly.debug.settings.PrefsDebugSettings
import com.obnenor.lowpoly.debug.settings.StubDebugSettings
import com.obnenor.lowpoly.support.AdUnits
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * DebugModule binds this as a single, so the test-mode check runs once and later changes are not
 * seen.
 */
object DebugSettingsFactory : Function2<Scope, DefinitionParameters, DebugSettings> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): DebugSettings {
        // Preference-backed settings only in test mode, otherwise a stub
        return if (AdUnits.isTestMode()) {
            // Only resolved in test mode.
            val debugPrefs = scope.get<DebugPrefs>()
            PrefsDebugSettings(debugPrefs)
        } else  StubDebugSettings()
    }
}
