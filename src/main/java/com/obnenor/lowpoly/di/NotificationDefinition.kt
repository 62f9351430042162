/*
 * Supplies Notifier to Koin by resolving the Application from the scope and passing it as the
 * notifier's only constructor argument. The definition parameters are ignored.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.app.Application
import com.obnenor.lowpoly.notification.Notifier

internal class NotificationDefinition : Function2<Scope, DefinitionParameters, Notifier> {
	override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Notifier {
		val application: Any = scope.get<Application>(Application::class, null, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		return Notifier(application as Application)
	}

	companion object {
		val instance = NotificationDefinition()
	}
}
