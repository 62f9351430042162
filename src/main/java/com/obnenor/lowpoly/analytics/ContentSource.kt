/*
 * Content origins, each carrying the label written into analytics Bundles.
 */
package com.obnenor.lowpoly.analytics

enum class ContentSource(val label: String) {
    GameTips("Game Tips"),
    ArtOpen("Art Open"),
    DailyPic("Daily Pic")
}
