/*
 * A Koin definition that creates a new NotificationTimeCalculator on every invocation and needs
 * nothing from the scope or the definition parameters.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.notification.NotificationTimeCalculator

internal class ReminderDefinition : Function2<Scope, DefinitionParameters, NotificationTimeCalculator> {
	override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): NotificationTimeCalculator {
		return NotificationTimeCalculator()
	}

	companion object {
		val instance = ReminderDefinition()
	}
}
