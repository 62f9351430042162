/*
 * The paywall's view contract, declaring nothing beyond ViewStateProvider.
 */
package com.obnenor.lowpoly.premium

import com.obnenor.lowpoly.mvp.ViewStateProvider

interface PremiumView : ViewStateProvider {

}
