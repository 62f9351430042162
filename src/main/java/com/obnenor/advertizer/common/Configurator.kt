package com.obnenor.advertizer.common

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

// Данные и методы для конфигурирования движка

class Configurator(val keySet: AdsKeys) {

    /**
     * Each section is created on first access and then kept. Its adUnitId is read from keySet only
     * at that moment.
     */
    val interstitial by lazy { Interstitial(keySet.interstitialAdUnitId) }

    val banner by lazy { Banner(keySet.bannerAdUnitId) }

    val rewarded by lazy { Rewarded(keySet.rewardedAdUnitId) }

    class Banner(val adUnitId: String) {

        companion object {
            /**
             * Only these two values are defined for position.
             */
            const val POSITION_TOP = 1
            const val POSITION_BOTTOM = 2
        }

        /**
         * Each setting is a separate atomic value, so single reads and writes stay consistent
         * across threads. The section objects themselves are never replaced.
         */
        val isAllow = AtomicBoolean(true)
        val position = AtomicInteger(POSITION_TOP)



    }

    class Interstitial(val adUnitId: String) {

        val isAllow = AtomicBoolean(true)

        // число интерстишлов за сессию
        val intersPerSession = AtomicInteger(6)

        //обратный отчет интерстишлов в сек
        val coolDownSec = AtomicInteger(10)

        //таймаут загрузки в сек
        val loadTimeOutSec = AtomicInteger(5)

        //разрешить ли прекэширование
        val isAllowPreCache = AtomicBoolean(false)

        // надо ли прекэшировать на старте приложения
        val isAllowPreCacheOnStart = AtomicBoolean(false)

    }

    class Rewarded(val adUnitId: String) {

        val isAllow = AtomicBoolean(true)

        // число показов rewarded за день
        val dailyCount = AtomicInteger(6)

        //таймаут загрузки в сек
        val loadTimeOutSec = AtomicInteger(30)

        // надо ли прекэшировать на старте приложения
        val isAllowPreCacheOnStart = AtomicBoolean(false)

    }

}
