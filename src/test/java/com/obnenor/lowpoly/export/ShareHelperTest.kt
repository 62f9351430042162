/*
 * Checks the sharing intents built by ShareHelper under Robolectric. The cases are a send to an
 * installed target package, a send wrapped in the system chooser, a store view when the target
 * isn't installed, and nothing at all for an empty path. A target counts as installed once a bare
 * PackageInfo is registered with the shadow package manager, and launched intents are read back in
 * order from the shadow activity.
 */
package com.obnenor.lowpoly.export

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.obnenor.lowpoly.support.MediaFiles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareHelperTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * A real file in the app's movie location, so a content Uri can be built for it.
     */
    private val video = MediaFiles(activity).newMovieFile().apply { writeText("video") }

    private fun installed(packageName: String) =
        shadowOf(activity.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })

    /**
     * Every send carries the video as an mp4 stream through the app's file provider, under the
     * file's own name.
     */
    private fun assertSendsVideo(intent: Intent) {
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("video/mp4", intent.type)
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.obnenor.lowpoly.fileprovider", uri.authority)
        assertEquals(video.name, uri.lastPathSegment)
    }

    @Test
    fun videoIsSentToTheChosenAppOrThroughTheChooser() {
        // With the target package installed, the send intent is addressed to it directly.
        installed(ShareHelper.INSTAGRAM)
        val started = shadowOf(activity)

        ShareHelper().shareToInstagram(activity, video.absolutePath)
        val toInstagram = started.nextStartedActivity
        assertSendsVideo(toInstagram)
        assertEquals(ShareHelper.INSTAGRAM, toInstagram.`package`)

        ShareHelper().shareGeneric(activity, video.absolutePath)
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the same send intent under EXTRA_INTENT.
        assertSendsVideo(chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!)
    }

    @Test
    fun missingAppOpensItsStorePageAndNoFileSendsNothing() {
        val started = shadowOf(activity)

        // The package in ShareHelper.FACEBOOK isn't installed yet, so the helper opens its store
        // page instead.
        ShareHelper().shareToFacebook(activity, video.absolutePath)
        val store = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + ShareHelper.FACEBOOK, store.dataString)

        installed(ShareHelper.FACEBOOK)
        // The package is installed, but the path is empty, so no activity is started.
        ShareHelper().shareToFacebook(activity, "")
        assertNull(started.nextStartedActivity)
    }
}
