/*
 * Named spots, each with a label, passed as the source of Analytics.trackInterstitialShowed.
 */
package com.obnenor.lowpoly.analytics

enum class AnalyticsEvent(val label: String) {

    GalleryOpen("Gallery Open"),
    ArtPick("Art Pick"),
    SessionStart("Session Start")
}
