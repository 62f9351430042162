/*
 * Runs package-added intents through PackageNameExtractor and KnownPackageFilter as an Rx chain.
 * It checks that only the app's own package names reach the refresh stream, in arrival order.
 */
package com.obnenor.lowpoly.cards.e

import android.app.Application
import android.content.Intent
import android.net.Uri
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrossPromoPackageEventsTest {

    /**
     * A null name builds an intent with no data Uri. If the extractor failed on it, the stream
     * would end before the last intent and the assertion would fail.
     */
    private fun packageIntent(packageName: String?) =
        Intent(Intent.ACTION_PACKAGE_ADDED, packageName?.let { Uri.parse("package:$it") })

    @Test
    fun onlyOwnAppsPackageChangesRefreshTheCards() {
        val refreshes = Observable.just(
            packageIntent("com.obnenor.colorbook"),
            packageIntent("com.example.other"),
            packageIntent(null),
            packageIntent("com.obnenor.wallpapers")
        )
            .map(PackageNameExtractor)
            .filter(KnownPackageFilter)
            .test()
            .values()

        // The foreign package and the intent with no data are both dropped between the extractor
        // and the filter.
        assertEquals(listOf("com.obnenor.colorbook", "com.obnenor.wallpapers"), refreshes)
    }
}
