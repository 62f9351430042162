package com.obnenor.advertizer

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubStandIn
import com.mopub.mobileads.MoPubView
import com.obnenor.advertizer.ads.FullScreenAds
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdvertizerTest {

    /**
     * Virtual clock behind the computation scheduler; it only moves when a test calls
     * advanceTimeBy, as the timeout test does.
     */
    private val computation = TestScheduler()
    private lateinit var activity: AppCompatActivity
    private lateinit var advertizer: Advertizer

    /** Records the callback calls in order; runs the show action at once. */
    private class Recorder(timeOutSec: Long? = null) : FullScreenAds.RequestCallback(timeOutSec) {
        /**
         * Labels in arrival order, with the completed flag or the enum name appended, so a test
         * compares a whole callback sequence in one assertEquals.
         */
        val events = mutableListOf<String>()
        override fun onAddToQueue() { events += "queue" }
        override fun onReady(isPreloaded: Boolean, showAction: Runnable?) {
            events += "ready"
            // Running the show action inside onReady means the show happens within the same looper
            // drain, so the test never has to trigger it itself.
            showAction?.run()
        }
        override fun onStartShow() { events += "show" }
        override fun onCompleteShown() { events += "complete" }
        override fun onClosed(completed: Boolean) { events += "closed:$completed" }
        override fun onError(error: Advertizer.Error) { events += "error:$error" }
        override fun onCanceled(cause: Advertizer.CancelCause) { events += "canceled:$cause" }
    }

    @Before
    fun setUp() {
        // With trampoline, io work finishes inside the call that scheduled it, so a single idle()
        // is enough to see a load's outcome.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { computation }
        // Clears any load failure or early close configured by an earlier test.
        MoPubStandIn.reset()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        advertizer = newAdvertizer()
        // Runs whatever the constructor posted to the main looper before the test body starts.
        idle()
    }

    /**
     * Shared by setUp and the early-banner test, so both advertizers get the same three ad unit
     * ids.
     */
    private fun newAdvertizer() = Advertizer(activity, false) {
        setBannerAdUnitId("banner")
        setInterstitialAdUnitId("inter")
        setRewardedAdUnitId("rewarded")
    }

    @After
    fun tearDown() {
        advertizer.destroy()
        MoPubStandIn.reset()
        RxJavaPlugins.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A banner view that counts its loads. */
    private class BannerView(context: Context) : MoPubView(context) {
        // The override only counts, so a test can see how many times the advertizer asked this
        // view to load.
        var loads = 0
        init { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0) }
        override fun loadAd() { loads++ }
    }

    private fun request(type: FullScreenAds.Type, timeOutSec: Long? = null): Recorder {
        val recorder = Recorder(timeOutSec)
        advertizer.requestFullScreenAd(type, recorder)
        idle()
        return recorder
    }

    @Test
    fun interstitialRunsLoadReadyShowClose_andIsCappedPerSession() {
        // A zero cooldown isolates the per-session cap: two requests go through, and the third
        // fails with SESSION_LIMIT without even being queued.
        advertizer.configurator.interstitial.coolDownSec.set(0)
        advertizer.configurator.interstitial.intersPerSession.set(2)

        repeat(2) {
            assertEquals(listOf("queue", "ready", "show", "closed:true"), request(FullScreenAds.Type.INTERSTITIAL).events)
        }
        assertEquals(listOf("error:SESSION_LIMIT"), request(FullScreenAds.Type.INTERSTITIAL).events)

        // A new session restores the allowance, so the next request runs the full sequence again.
        advertizer.resetSession()
        assertEquals(listOf("queue", "ready", "show", "closed:true"), request(FullScreenAds.Type.INTERSTITIAL).events)
    }

    @Test
    fun interstitialWaitsOutTheCooldownOfAnyFullScreenAd() {
        // A 60 s cooldown; showing a rewarded ad first is enough to block the next interstitial
        // with COOL_DOWN.
        advertizer.configurator.interstitial.coolDownSec.set(60)

        // Only rewarded ads report "complete" before closing; interstitial sequences have no such
        // step.
        assertEquals(listOf("queue", "ready", "show", "complete", "closed:true"), request(FullScreenAds.Type.REWARDED).events)
        assertEquals(listOf("error:COOL_DOWN"), request(FullScreenAds.Type.INTERSTITIAL).events)

        // With the cooldown lifted one interstitial shows, and that show restarts the clock, so
        // raising it back to 60 blocks the following request.
        advertizer.configurator.interstitial.coolDownSec.set(0)
        assertEquals(listOf("queue", "ready", "show", "closed:true"), request(FullScreenAds.Type.INTERSTITIAL).events)
        advertizer.configurator.interstitial.coolDownSec.set(60)
        assertEquals(listOf("error:COOL_DOWN"), request(FullScreenAds.Type.INTERSTITIAL).events)
    }

    @Test
    fun interstitialLoadTimesOut() {
        val recorder = Recorder(timeOutSec = 5)
        advertizer.requestFullScreenAd(FullScreenAds.Type.INTERSTITIAL, recorder)
        // Moves the virtual clock 6 s, one past the 5 s timeout; the idle after it delivers the
        // error, so the recorder sees queue and then TIME_OUT with no ready.
        computation.advanceTimeBy(6, TimeUnit.SECONDS)
        idle()

        assertEquals(listOf("queue", "error:TIME_OUT"), recorder.events)
    }

    @Test
    fun rewardedCompletesOrIsClosedEarlyOrFails() {
        assertEquals(listOf("queue", "ready", "show", "complete", "closed:true"), request(FullScreenAds.Type.REWARDED).events)

        // An early close skips "complete" and reports closed:false.
        MoPubStandIn.setRewardedClosedEarly(true)
        assertEquals(listOf("queue", "ready", "show", "closed:false"), request(FullScreenAds.Type.REWARDED).events)

        MoPubStandIn.setLoadFailure(MoPubErrorCode.NO_FILL)
        assertEquals(listOf("queue", "error:NO_FILL"), request(FullScreenAds.Type.REWARDED).events)
        MoPubStandIn.setLoadFailure(MoPubErrorCode.NO_CONNECTION)
        assertEquals(listOf("queue", "error:NO_INTERNET"), request(FullScreenAds.Type.REWARDED).events)
    }

    @Test
    fun disabledAdsCancelRequests() {
        // Once disabled, every request is cancelled with ADS_DISABLED before it is even queued.
        advertizer.setEnabled(false)

        assertEquals(listOf("canceled:ADS_DISABLED"), request(FullScreenAds.Type.INTERSTITIAL).events)
        assertEquals(listOf("canceled:ADS_DISABLED"), request(FullScreenAds.Type.REWARDED).events)
    }

    @Test
    fun bannerShownOnEachResumeLoadsOnce_andStaysHiddenOnceDisallowed() {
        val first = BannerView(activity)
        advertizer.banner.setBannerView(first)
        // Three show calls on the same view still trigger exactly one load.
        repeat(3) { advertizer.banner.show() }
        idle()
        assertEquals(1, first.loads)
        assertEquals(View.VISIBLE, first.visibility)

        // After banners are disallowed, a newly set view is left unloaded and INVISIBLE.
        advertizer.configurator.banner.isAllow.set(false)
        advertizer.banner.show()
        val second = BannerView(activity)
        advertizer.banner.setBannerView(second)
        idle()
        assertEquals(0, second.loads)
        assertEquals(View.INVISIBLE, second.visibility)
    }

    @Test
    fun bannerViewsSetBeforeInitialisationLoadOnlyTheLast() {
        // No idle follows construction, so each view is set and shown before the advertizer has
        // run what its constructor posted; only the last view, [0, 0, 1], gets loaded.
        val early = newAdvertizer()
        val views = List(3) { BannerView(activity) }
        views.forEach { early.banner.setBannerView(it); early.banner.show() }
        idle()
        assertEquals(listOf(0, 0, 1), views.map { it.loads })
        // tearDown only destroys the advertizer field, so this second instance is destroyed here.
        early.destroy()
    }
}
