/*
 * Checks that Analytics forwards one event to the Facebook, Fabric and Flurry managers with its
 * parameters, and that Facebook's automatic event logging is turned on only after GDPR consent.
 * Facebook and Answers are observed through their own debug log lines, which Robolectric's
 * ShadowLog captures. Flurry is observed through the FlurryEvents shadow, registered in @Config,
 * which replaces FlurryAgent.logEvent with a recorder. The recorder's list lives in a companion
 * object and so outlives the test instance, which is why the first test clears it before use.
 */
package com.obnenor.lowpoly.analytics

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.gdpr.GdprConsent
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryEventRecordStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AnalyticsTest.FlurryEvents::class])
class AnalyticsTest {

    /** Records what reaches Flurry's entry point (Flurry keeps its events to itself). */
    @Implements(FlurryAgent::class)
    class FlurryEvents {
        companion object {
            /**
             * Each call adds one event name with its parameters, in call order.
             */
            val logged = mutableListOf<Pair<String, Map<String, String>?>>()

            @JvmStatic
            @Implementation
            fun logEvent(name: String, params: Map<String, String>): FlurryEventRecordStatus {
                logged += name to params
                // Reports the event as recorded, as a successful Flurry call would.
                return FlurryEventRecordStatus.kFlurryEventRecorded
            }
        }
    }

    /**
     * True when some captured log has tagPart inside its tag and every part inside its message.
     */
    private fun logged(tagPart: String, vararg parts: String): Boolean =
        ShadowLog.getLogs().any { log -> tagPart in log.tag && parts.all { it in log.msg } }

    @Test
    fun eventReachesEachBackendWithItsParameters() {
        val app = RuntimeEnvironment.getApplication()
        FlurryEvents.logged.clear()
        // the test reads the SDKs' own debug logs
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        val facebook = FacebookManager(app, GdprConsent(app)).apply { initialize() }
        val fabric = FabricManager(app).apply { initialize() }
        val flurry = FlurryManager(app).apply { initialize() }
        // Analytics receives the three managers already initialised.
        val analytics = Analytics(facebook, fabric, flurry)

        // noFill = true must reach every backend as the parameter Response = "No fill".
        analytics.trackRewardedVideoResponse(noFill = true)

        // Polls every 20 ms for up to 10 s until the Flurry shadow has recorded something; only
        // then are all three backends checked.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && FlurryEvents.logged.isEmpty()) {
            Thread.sleep(20)
        }
        assertTrue(logged("Answers", "Rewarded Video Response", "Response=No fill"))
        assertTrue(logged("AppEvents", "Rewarded Video Response", "\"Response\":\"No fill\""))
        assertEquals(listOf("Rewarded Video Response" to mapOf("Response" to "No fill")), FlurryEvents.logged)
    }

    @Test
    fun facebookAutoLoggingWaitsForConsent() {
        val app = RuntimeEnvironment.getApplication()
        val consent = GdprConsent(app)
        // the SDK keeps its settings in static fields that outlive a test: start from "off", as the
        // manifest sets it
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(app)
        FacebookSdk.setAutoLogAppEventsEnabled(false)
        // With consent not yet given, initialising leaves automatic logging off.
        FacebookManager(app, consent).initialize()
        assertFalse(FacebookSdk.getAutoLogAppEventsEnabled())

        consent.grant()
        // The switch is applied only after the main looper runs what grant posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(FacebookSdk.getAutoLogAppEventsEnabled())
    }
}
