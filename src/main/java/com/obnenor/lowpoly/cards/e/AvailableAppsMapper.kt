/*
 * Rebuilds the promotable app list on every trigger, ignoring the Boolean and re-reading config
 * and install state.
 */
package com.obnenor.lowpoly.cards.e

import com.obnenor.lowpoly.cards.c.AppBrand
import io.reactivex.functions.Function
import java.util.LinkedList

/** Оставляем приложения, включённые в конфиге и ещё не установленные на устройстве */
internal class AvailableAppsMapper(private val repository: CrossPromoAppRepository) : Function<Boolean, LinkedList<AppBrand>> {
    override fun apply(it: Boolean): LinkedList<AppBrand> {
        // Order follows AppBrand declaration order; for example, Batiq alone enabled and
        // uninstalled gives [Batiq].
        return AppBrand.values().filterTo(ArrayList()) { app ->
            repository.isEnabledInConfig(app) && !repository.deviceInfo.isPackageInstalled(app.packageName)
        }.toCollection(LinkedList())
    }
}
