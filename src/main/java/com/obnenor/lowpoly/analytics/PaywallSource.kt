/*
 * Places a paywall can be opened from, each with the label that SourceLabelParams writes to a
 * Bundle.
 */
package com.obnenor.lowpoly.analytics

enum class PaywallSource(val label: String) {
    GameTips("Game Tips"),
    FirstSession("First Session Subscription Screen"),
    NSession("N Session Subscription Screen"),
    PremiumImage("Premium Image"),
    PromoCard("Promo Card"),
    Settings("Settings"),
    Unknown("Unknown")
}
