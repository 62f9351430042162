/*
 * Shows screens as fragments in the attached activity's R.id.fragment container and tracks which
 * screen is current. open builds ScreenOptions from a caller block. showScreen then pops the back
 * stack as asked, creates the fragment, tags its arguments with the screen ordinal and commits a
 * replace. attach(activity) must run before open or goBack, because both read the lateinit
 * activity. attach(fragment) resets currentScreen from the shown fragment's arguments.
 */
package com.obnenor.lowpoly.router

import android.os.Bundle
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.activity.BaseActivity
import com.obnenor.lowpoly.fragment.BaseFragment
import com.obnenor.lowpoly.debug.DebugFragment
import com.obnenor.lowpoly.gameplay.GameFragment
import com.obnenor.lowpoly.gdpr.GdprWrapperFragment
import com.obnenor.lowpoly.main.MainFragment
import com.obnenor.lowpoly.premium.PremiumFragment
import com.obnenor.lowpoly.share.SharingFragment
import com.obnenor.lowpoly.tutorial.TutorialFragment
import com.obnenor.lowpoly.extensions.popBackStackAllowingStateLoss
import com.obnenor.lowpoly.extensions.popBackStackImmediateAllowingStateLoss
import timber.log.Timber

class ScreenRouter {

    lateinit var currentScreen: Screen
        private set

    lateinit var activity: BaseActivity

    /**
     * Hosts the screens in this activity; called again by each recreated activity.
     */
    fun attach(activity: BaseActivity) {
        this.activity = activity
    }

    /**
     * Called by every screen once its view is created (BaseFragment, through
     * ArtNavigator.fragmentHolder), so the current screen follows the back stack and is restored
     * after the activity is recreated.
     */
    fun attach(fragment: BaseFragment) {
        restoreScreen(fragment)
    }

    fun restoreScreen(fragment: BaseFragment) {

        // Reads the ordinal written by withScreenArgs. A fragment without arguments maps to
        // ordinal 0, which is Library.
        currentScreen = Screen.values()[fragment.arguments?.getInt("screen") ?: 0]
    }

    fun open(screen: Screen, configure: (ScreenOptions.() -> Unit)? = null) {

        val options = ScreenOptions()
        configure?.invoke(options)
        showScreen(screen, options)
    }

    private fun showScreen(screen: Screen, options: ScreenOptions) {
        Timber.d("open $screen")
        // This is set before the fragment appears, and the fragment's own attach call later sets
        // it again from its arguments.
        currentScreen = screen

        val fragmentManager = activity.supportFragmentManager

        // clearBackStack takes precedence over popBackStack. Each immediate pop runs
        // synchronously, so the count read once up front is exact: three entries give three pops.
        if (options.clearBackStack) {
            repeat(fragmentManager.backStackEntryCount) {
                fragmentManager.popBackStackImmediateAllowingStateLoss()
            }
        } else if (options.popBackStack) {
            fragmentManager.popBackStackImmediateAllowingStateLoss()
        }

        val fragment = createFragment(screen)
        // The caller's bundle gains the "screen" key here, overwriting any same-named value a
        // configure block set.
        fragment.arguments = withScreenArgs(options.bundle, screen)

        val transaction = fragmentManager.beginTransaction()

        // A screen opened on a cleared back stack becomes the root and is not added to it
        if (!options.clearBackStack) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        }

        transaction.replace(R.id.fragment, fragment)
        transaction.commit()
    }

    private fun createFragment(screen: Screen): BaseFragment {
        return when (screen) {
            Screen.Library -> MainFragment()
            // Library, MyArtworks and Settings share one fragment type and differ only by the
            // screen ordinal in its arguments.
            Screen.MyArtworks -> MainFragment()
            Screen.Settings -> MainFragment()
            Screen.Game -> GameFragment()
            Screen.Sharing -> SharingFragment()
            Screen.Tutorial -> TutorialFragment()
            Screen.Debug -> DebugFragment()
            Screen.GDPR -> GdprWrapperFragment()
            Screen.Premium -> PremiumFragment()
        }
    }

    private fun withScreenArgs(args: Bundle?, screen: Screen): Bundle {
        return (args ?: Bundle()).apply {
            putInt("screen", screen.ordinal)
        }
    }

    fun goBack() {
        val fragmentManager = activity.supportFragmentManager
        // With an empty back stack only the root screen remains, so back finishes the activity.
        if (fragmentManager.backStackEntryCount == 0) {
            activity.finish()
        } else {
            fragmentManager.popBackStackAllowingStateLoss()
        }
    }

    class ScreenOptions {
        val bundle = Bundle()
        var popBackStack = false
        var clearBackStack = false
    }
}
