/*
 * Runs the app through the AppStart rule and checks the home screens: the bottom bar and pager,
 * the library grid and its paid marks, where a tapped art leads, the promo carousel, My Artworks,
 * a thumbnail removed while it is touched, a home screen opened on a given page, the settings
 * switches and the debug screen. Dependencies come from Koin's global context, and most tests
 * begin with openLibrary. Robolectric keeps the main looper paused, so each action is followed by
 * start.idle or start.idleUntil before its result is checked.
 */
package com.obnenor.lowpoly.main

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.mopub.mobileads.MoPubStandIn
import com.obnenor.database.purchases.PurchaseType
import com.obnenor.lowpoly.App
import com.obnenor.lowpoly.AppStart
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.artCells
import com.obnenor.lowpoly.cards.c.AppBrand
import com.obnenor.lowpoly.category.ArtAdapter
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.debug.DebugPrefs
import com.obnenor.lowpoly.debug.ShakeController
import com.obnenor.lowpoly.debug.settings.DebugSettings
import com.obnenor.lowpoly.debug.settings.PrefsDebugSettings
import com.obnenor.lowpoly.myartwork.MyArtworkFragment
import com.obnenor.lowpoly.router.Screen
import com.obnenor.lowpoly.tapArt
import com.obnenor.subs.core.SubscriptionManager
import com.obnenor.subs.core.SubscriptionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 3, 6, 7, 8, 14, 17 and 18: the home screens, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HomeJobsTest {

    @get:Rule
    val start = AppStart()

    /**
     * Reads from Koin's global container filled by the launched app; asking for a type that is not
     * registered there throws.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().koin.get()

    @After
    fun tearDown() {
        // Tests set responses on these objects, so they are reset after each test to keep one
        // test's settings out of the next.
        BillingStandIn.reset()
        MoPubStandIn.reset()
    }

    /** A user installed today (no unlock mode yet) who gave consent: the first session, paywall closed. */
    private fun openLibrary() {
        val app = RuntimeEnvironment.getApplication()
        // Written before launch, so anything the app derives from the install time at start sees
        // the current moment.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = System.currentTimeMillis()
        start.launchToLibrary()
        assertEquals(Screen.Library, start.screen)
    }

    /**
     * Clicks a bottom-bar item by id and drains the looper so the switch has happened before the
     * caller checks it.
     */
    private fun tab(item: Int) {
        start.activity.findViewById<View>(item).performClick()
        start.idle()
    }

    @Test
    fun theBottomBarSwitchesLibraryMyArtworksAndSettings() {
        openLibrary()
        val pager = start.activity.findViewById<ViewPager>(R.id.navigationPager)
        // Pairs each bottom-bar item with the pager index it must select; ending on the library
        // also checks the way back to page 0.
        for ((item, page) in listOf(R.id.navigation_my_artwork to 1, R.id.navigation_settings to 2, R.id.navigation_library to 0)) {
            tab(item)
            assertEquals(page, pager.currentItem)
        }
    }

    @Test
    fun theLibraryShowsTheBundledCategoriesWithThumbnailsAndLocksPaidArtsUntilPremium() {
        openLibrary()
        assertTrue(start.texts().containsAll(listOf("New", "Animals", "Flowers")))
        // Thumbnails can arrive after their cells exist, so the wait is for nine cells that all
        // have a drawable.
        start.idleUntil { start.artCells().size == 9 && start.artCells().all { it.second.image.drawable != null } }
        assertEquals(9, start.artCells().size)
        for ((art, cell) in start.artCells()) {
            assertNotNull(art.id, cell.image.drawable)
            // For each art, the premium mark must be visible exactly when the status is Paid; the
            // art id is the failure message.
            assertEquals(art.id, art.status == PurchaseType.Paid, cell.premiumMark.visibility == View.VISIBLE)
            assertEquals(View.INVISIBLE, cell.rewardedMark.visibility)
        }

        // premium from the test's own status (a failing store query keeps it through the foreground check)
        BillingStandIn.setQueryResponse(BillingClient.BillingResponse.SERVICE_UNAVAILABLE)
        // Pushing a premium status must clear every mark while the screen stays open; idleUntil
        // waits for the cells to rebind.
        SubscriptionManager.updateSubscriptionStatus(SubscriptionStatus(true))
        start.idleUntil { start.artCells().none { it.second.premiumMark.visibility == View.VISIBLE } }
        assertTrue(start.artCells().none { it.second.premiumMark.visibility == View.VISIBLE })
    }

    @Test
    fun aPaidArtOpensThePaywallAFreeArtTheTutorialTheFirstTimeAndTheGameAfter() {
        openLibrary()
        // A paid art is expected to open the paywall, and back returns to the library before the
        // free art is tried.
        start.tapArt("animals_3")
        assertEquals(Screen.Premium, start.screen)
        start.activity.onBackPressed()
        start.idle()

        // A free art opens the tutorial on its first tap; after backing out, a second tap goes
        // straight to the Game.
        start.tapArt("animals_1")
        assertEquals(Screen.Tutorial, start.screen)
        start.activity.onBackPressed()
        start.idle()
        assertEquals(Screen.Library, start.screen)

        start.tapArt("animals_1")
        assertEquals(Screen.Game, start.screen)
        // The opened art's id travels in the fragment's arguments under "art_id".
        assertEquals("animals_1", start.fragment!!.arguments!!.getString("art_id"))
    }

    @Test
    fun thePromoCarouselOffersPremiumWhoseButtonStartsThePurchaseAndTheDailyPictureWhoseVideoOpensIt() {
        openLibrary()
        // Waits until both cards are present: "Try it" on the premium card and "Watch video" on
        // the daily picture card.
        start.idleUntil { "Try it" in start.texts() && "Watch video" in start.texts() }
        // the carousel moves on by itself every five seconds
        val carousel = start.activity.findViewById<ViewPager>(R.id.promoViewPager)
        val page = carousel.currentItem
        // start.idle(6) is expected to cover one automatic advance but not two, so the index grows
        // by exactly one.
        start.idle(6)
        assertEquals(page + 1, carousel.currentItem)

        start.click("Try it")
        start.idleUntil { BillingStandIn.getLaunchedSkus().isNotEmpty() }
        // The premium card's button must launch a billing flow for exactly one SKU,
        // lowpoly_weekly.
        assertEquals(listOf("lowpoly_weekly"), BillingStandIn.getLaunchedSkus())

        val arts = koin<ArtRepository>()
        val pic = koin<GeneralPreferences>().dailyPicId.get()
        // Today's picture, read from dailyPicId, must start out Paid, so the later check sees it
        // change to Unlocked.
        assertEquals(PurchaseType.Paid, arts.getArt(pic).blockingFirst().value!!.status)
        start.click("Watch video")
        start.idleUntil { start.screen == Screen.Tutorial }
        assertEquals(Screen.Tutorial, start.screen)
        assertEquals(pic, start.fragment!!.arguments!!.getString("art_id"))
        // The status is polled separately from the screen change, and must reach Unlocked after
        // the video.
        start.idleUntil { arts.getArt(pic).blockingFirst().value!!.status == PurchaseType.Unlocked }
        assertEquals(PurchaseType.Unlocked, arts.getArt(pic).blockingFirst().value!!.status)

        // the picture was today's: the card is gone until the interval is over
        start.activity.onBackPressed()
        start.idleUntil { start.screen == Screen.Library && "Try it" in start.texts() }
        assertFalse("Watch video" in start.texts())
    }

    @Test
    fun forAPremiumUserWithTheOtherAppsInstalledTheCarouselCollapsesUntilOneIsRemoved() {
        val app = RuntimeEnvironment.getApplication()
        // Premium is set and every AppBrand package is installed, so no card is expected to remain
        // and the promo area should collapse to height 0.
        for (brand in AppBrand.values()) shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = brand.packageName })
        BillingStandIn.setQueryResponse(BillingClient.BillingResponse.SERVICE_UNAVAILABLE)
        SubscriptionManager.updateSubscriptionStatus(SubscriptionStatus(true))
        // grantConsent and launch take the place of openLibrary here, so the install time is not
        // reset.
        start.grantConsent()
        start.launch()
        assertEquals(Screen.Library, start.screen)
        val promoArea = start.activity.findViewById<View>(R.id.collapsingLayout)
        start.idleUntil { promoArea.layoutParams.height == 0 }
        assertEquals(0, promoArea.layoutParams.height)

        // Removing one brand's package and sending ACTION_PACKAGE_REMOVED with a package: URI must
        // bring that brand's card back and restore the promo area's full height from
        // R.dimen.gallery_promo_cards_height.
        shadowOf(app.packageManager).deletePackage(AppBrand.Batiq.packageName)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + AppBrand.Batiq.packageName)))
        start.idleUntil { promoArea.layoutParams.height > 0 }
        assertEquals(app.resources.getDimensionPixelSize(R.dimen.gallery_promo_cards_height), promoArea.layoutParams.height)
        assertTrue("Get Batiq" in start.texts())
    }

    @Test
    fun myArtworksListsAStartedArtAndCleaningItResetsItAndOpensIt() {
        openLibrary()
        tab(R.id.navigation_my_artwork)
        // The empty-state text is shown before any art's state is changed.
        assertTrue("No artworks yet" in start.texts())
        val arts = koin<ArtRepository>()
        // Changing animals_1's state is expected to list it in the grid; idleUntil waits for its
        // single row.
        arts.setArtState("animals_1", false).blockingAwait()
        val myArtworks = start.fragments().filterIsInstance<MyArtworkFragment>().single()
        val grid = myArtworks.requireView().findViewById<RecyclerView>(R.id.grid)
        start.idleUntil { grid.childCount == 1 }
        assertEquals("animals_1", (grid.adapter as ArtAdapter).getArt(0).id)
        assertEquals(View.GONE, myArtworks.requireView().findViewById<View>(R.id.emptyView).visibility)

        // A long press opens the dialog tagged CleanArtDialog in the fragment's child manager, and
        // its positive button confirms the clean.
        grid.getChildAt(0).performLongClick()
        start.idle()
        val dialog = myArtworks.childFragmentManager.findFragmentByTag("CleanArtDialog") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.idleUntil { start.screen == Screen.Game }
        assertEquals(Screen.Game, start.screen)
        assertEquals("animals_1", start.fragment!!.arguments!!.getString("art_id"))
        // Confirming the clean opens the Game and also resets modifiedAt to 0L.
        assertEquals(0L, arts.getArt("animals_1").blockingFirst().value!!.modifiedAt)
    }

    @Test
    fun aThumbnailTappedOrPressedWhileItIsBeingRemovedOpensNothing() {
        openLibrary()
        tab(R.id.navigation_my_artwork)
        val arts = koin<ArtRepository>()
        arts.setArtState("animals_1", false).blockingAwait()
        val grid = start.fragments().filterIsInstance<MyArtworkFragment>().single().requireView().findViewById<RecyclerView>(R.id.grid)
        start.idleUntil { grid.childCount == 1 }
        // The holder is taken while it is still bound, so its view can be clicked after its art is
        // gone.
        val holder = grid.getChildViewHolder(grid.getChildAt(0))

        // tapped while the grid still shows it, before the next layout takes it away
        arts.removeArt("animals_1").blockingAwait()
        // Runs main-looper tasks one at a time until the holder loses its adapter position, for at
        // most 5 s; stepping singly lets the row still be attached to the grid, as the next
        // assertion checks.
        val deadline = System.currentTimeMillis() + 5000
        while (holder.adapterPosition != RecyclerView.NO_POSITION && System.currentTimeMillis() < deadline) {
            // An idle looper has nothing to run yet, so the loop sleeps 20 ms and checks again.
            if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(20) else shadowOf(Looper.getMainLooper()).runOneTask()
        }
        assertEquals(grid, holder.itemView.parent)
        // Both a click and a long press on the row whose art was removed must leave the Library on
        // screen.
        holder.itemView.performClick()
        holder.itemView.performLongClick()
        start.idle()
        assertEquals(Screen.Library, start.screen)
    }

    @Test
    fun theHomeScreenOpenedOnAPageShowsThatPage() {
        openLibrary()
        // Replaces the home fragment with a MainFragment whose "page" argument is 2, the settings
        // page.
        start.activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, MainFragment().apply { arguments = Bundle().apply { putInt("page", 2) } })
            .commit()
        start.idle()
        assertEquals(2, start.activity.findViewById<ViewPager>(R.id.navigationPager).currentItem)
        // "Music" is a settings label, so its being shown confirms that page 2 is on screen and
        // not only selected.
        assertTrue(start.view("Music").isShown)
    }

    @Test
    fun theSettingsSwitchesAreStoredAndThePremiumCardOpensThePaywall() {
        openLibrary()
        tab(R.id.navigation_settings)
        // Clicking the Music row must store isMusicEnabled as false.
        start.click("Music")
        assertFalse(koin<GeneralPreferences>().isMusicEnabled.get())
        start.click("Get Premium")
        assertEquals(Screen.Premium, start.screen)
    }

    /**
     * Test mode stays off, so the shake controller never listens and a shake opens nothing; the debug
     * screen is then opened by the call the shake would make, and the debug settings the app would use
     * in test mode are built directly over the flags its switches store.
     */
    @Test
    fun outsideTestModeAShakeOpensNothingAndTheDebugSwitchesKeepPremiumAndUnlockExclusive() {
        openLibrary()
        // hearShake is called directly in place of a real shake; outside test mode it must leave
        // the Library showing.
        koin<ShakeController>().hearShake()
        start.idle()
        assertEquals(Screen.Library, start.screen)

        start.activity.navigator.openDebug()
        start.idle()
        assertEquals(Screen.Debug, start.screen)
        val premium = start.activity.findViewById<Switch>(R.id.premiumSwitch)
        val unlock = start.activity.findViewById<Switch>(R.id.unlockSwitch)
        // Premium is clicked, then unlock: turning unlock on switches premium off, so only one
        // flag stays set.
        premium.performClick()
        unlock.performClick()
        assertFalse(premium.isChecked)
        val prefs = koin<DebugPrefs>()
        // The stored flags follow the switches: getFlagIfum is set and getFlagIfp is clear after
        // the two clicks.
        assertTrue(prefs.getFlagIfum().get())
        assertFalse(prefs.getFlagIfp().get())
        val settings = PrefsDebugSettings(prefs)
        assertTrue(settings.observeForceUnlockMode().blockingFirst())
        assertFalse(settings.isForcePremium())
        // Turning premium back on clears unlock, and the settings built over the same prefs see
        // both changes.
        premium.performClick()
        assertFalse(unlock.isChecked)
        assertFalse(settings.observeForceUnlockMode().blockingFirst())
        assertTrue(settings.isForcePremium())

        // the app itself keeps its inert debug settings
        assertFalse(koin<DebugSettings>().isForcePremium())
    }
}
