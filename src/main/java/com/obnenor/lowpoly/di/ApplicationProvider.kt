package com.obnenor.lowpoly.di

import android.app.Application
import com.obnenor.lowpoly.analytics.FlurryManager

object ApplicationProvider : Function2<h.a.c.j.a_2, h.a.c.g.a_2, FlurryManager> {

    override fun invoke(context: h.a.c.j.a_2, parameters: h.a.c.g.a_2): FlurryManager {
        val findingContext = context
        // An unregistered Application throws IllegalStateException rather than passing null on; a
        // value of another type fails the cast below.
        val foundValue = findingContext.d().a(Application::class, null, findingContext, null)
            ?: run {
                val error = "${findingContext} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val application = foundValue as Application
        return FlurryManager(application)
    }

}
