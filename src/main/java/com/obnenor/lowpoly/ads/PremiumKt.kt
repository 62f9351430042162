/*
 * Application extension that gets PremiumManager from Koin and starts its billing setup.
 */
package com.obnenor.lowpoly.ads

import android.app.Application
import org.koin.android.ext.android.get

fun Application.initPremiumManager() {
  get<PremiumManager>().initBilling()
}
