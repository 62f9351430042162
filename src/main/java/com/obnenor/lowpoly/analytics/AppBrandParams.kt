/*
 * Writes the app brand's name under the App key of a Bundle; putAppBrand applies it to the
 * receiver.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle
import com.obnenor.lowpoly.cards.c.AppBrand

internal class AppBrandParams(private val app: AppBrand) : ((Bundle) -> Unit) {

    override fun invoke(bundle: Bundle) {
        // There is no else branch, so a new AppBrand entry will not compile until it is mapped
        // here.
        val appName = when(app){
            AppBrand.Unicorn -> "Unicorn"
            AppBrand.Batiq -> "Batiq"
            AppBrand.Wallpapers -> "Wallpapers"
        }

        bundle.putString("App", appName)
    }
}

internal fun Bundle.putAppBrand(app: AppBrand) = AppBrandParams(app).invoke(this)
