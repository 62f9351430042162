package com.obnenor.lowpoly.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.RequestManager

/**
 * Glide's request manager with PolyGlideModule applied. The build runs no annotation processor, so
 * Glide's generated API (GlideApp) does not exist: the first call applies the module's options and
 * registers its components through Glide's own API, once per process.
 */
object GlideRequestManager {

    private var installed = false

    fun with(context: Context): RequestManager {
        install(context.applicationContext)
        return Glide.with(context)
    }

    @Synchronized
    private fun install(context: Context) {
        if (installed) return
        val module = PolyGlideModule()
        val builder = GlideBuilder()
        module.applyOptions(context, builder)
        Glide.init(context, builder)
        val glide = Glide.get(context)
        module.registerComponents(context, glide, glide.registry)
        installed = true
    }
}
