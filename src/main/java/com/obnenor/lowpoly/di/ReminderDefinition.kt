package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.notification.NotificationTimeCalculator

internal class ReminderDefinition : Function2<h.a.c.j.a_2, h.a.c.g.a_2, NotificationTimeCalculator> {
	override fun invoke(scope: h.a.c.j.a_2, parametersHolder: h.a.c.g.a_2): NotificationTimeCalculator {
		// Has no dependencies. Each call returns a new calculator and ignores scope and
		// parameters.
		return NotificationTimeCalculator()
	}

	companion object {
		val instance = ReminderDefinition()
	}
}
