package com.obnenor.lowpoly.di

import android.content.Context
import com.obnenor.lowpoly.support.MediaFiles

object PreferencesFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, MediaFiles> {

    override fun invoke(context: h.a.c.j.a_2, parameters: h.a.c.g.a_2): MediaFiles {
        val findingContext = context
        val foundValue = findingContext.d().a(Context::class, null, findingContext, null)
            ?: run {
                val error = "${findingContext} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        // This val shadows the context parameter; only the lookup above uses the parameter.
        val context = foundValue as Context
        return MediaFiles(context)
    }

}
