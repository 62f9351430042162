/*
 * Configures the app's Glide instance. Default requests prefer ARGB_8888 and keep only decoded
 * results in the disk cache, and the chain ArtRequest to ArtGlideData to Bitmap is registered.
 */
package com.obnenor.lowpoly.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class PolyGlideModule : AppGlideModule() {

    /**
     * Glide modules declared in the manifest are not scanned.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDefaultRequestOptions(
            RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        )
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append places these after Glide's built-in components, so an ArtRequest model is loaded
        // by ArtRequestLoader and then decoded by ArtBitmapDecoder.
        registry.append(ArtRequest::class.java, ArtGlideData::class.java, ArtRequestLoader.ArtRequestLoaderFactory())
        registry.append(ArtGlideData::class.java, Bitmap::class.java, ArtBitmapDecoder(context))
    }
}
