package com.obnenor.lowpoly.di

import android.app.Application
import com.obnenor.lowpoly.notification.Notifier

internal class NotificationDefinition : Function2<h.a.c.j.a_2, h.a.c.g.a_2, Notifier> {
	override fun invoke(scope: h.a.c.j.a_2, parametersHolder: h.a.c.g.a_2): Notifier {
		// Throws IllegalStateException if the scope yields no Application. parametersHolder is
		// unused.
		val application: Any = scope.d().a(Application::class, null, scope, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		return Notifier(application as Application)
	}

	companion object {
		val instance = NotificationDefinition()
	}
}
