package com.obnenor.lowpoly.cards.e

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import com.obnenor.lowpoly.cards.c.AppBrand
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.support.PackageChecker
import rx.broadcast.Broadcasts
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

// Разбираемся с другими приложениями
class CrossPromoAppRepository(
        private val app: Application,
        private val remoteConfig: RemoteConfigManager,
        internal val deviceInfo: PackageChecker
) {
    fun observeCrossPromoApps(): Observable<List<AppBrand>> {
        // Следим за установкой и удалением пакетов
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry "package:" data, so the filter only matches them with this
        // scheme set.
        filter.addDataScheme("package")
        val receiverObs = Broadcasts.observeBroadcast(app, filter)
                .map(PackageNameExtractor)
                .filter(KnownPackageFilter)
                .map(AcceptAllStrings)
        val configObs = remoteConfig.updates
        // Either a package event or a config update refreshes the list. startWith(true) gives the
        // first list right away.
        return Observable.merge(receiverObs, configObs)
                // Сейчас он нам не нужен
                .map(AcceptAllPairs)
                // Сразу, без задержки
                .startWith(true)
                .observeOn(Schedulers.io())
                .map<List<AppBrand>>(AvailableAppsMapper(this))
    }

    internal fun isEnabledInConfig(app: AppBrand): Boolean {
        // The when covers every AppBrand, so adding an enum value will not compile until it gets a
        // config flag here.
        return when (app) {
            AppBrand.Unicorn    -> remoteConfig.showUnicornPromoCard
            AppBrand.Batiq      -> remoteConfig.showBatiqPromoCard
            AppBrand.Wallpapers -> remoteConfig.showWallpapersPromoCard
        }
    }
}
