/*
 * Hosts a three-page pager driven by a bottom navigation bar. The pages table links each page id
 * to its menu item and pager position, and every lookup falls back to the first page when nothing
 * matches. onViewCreated wires the adapter and selects the page named by the "page" argument in
 * both the bar and the pager. Only then does it attach NavigationItemListener, which uses
 * soundPlayer and getPageByMenuItemId on later taps, so the initial selection plays no sound.
 */
package com.obnenor.lowpoly.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.fragment.BaseFragment
import com.obnenor.lowpoly.category.LibraryFragment
import com.obnenor.lowpoly.main.ui.NoSwipeViewPager
import com.obnenor.lowpoly.myartwork.MyArtworkFragment
import com.obnenor.lowpoly.settings.SettingsFragment
import com.obnenor.lowpoly.audio.SoundPlayer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.koin.android.ext.android.inject

class MainFragment : BaseFragment(R.layout.fragment_main) {

    internal val soundPlayer: SoundPlayer by inject()

    override val isNavigationRequired: Boolean
        get() = true


    /**
     * id picks the fragment in NavigationAdapter.getItem, menuItemId ties the page to the bottom
     * bar, and position is its pager index; in the table below, id and position are equal.
     */
    data class Page(val id: Int, val menuItemId: Int, val position: Int)

    private val pages = listOf(
        Page(0, R.id.navigation_library, 0),
        Page(1, R.id.navigation_my_artwork, 1),
        Page(2, R.id.navigation_settings, 2)
    )

    /**
     * An unknown id falls back to the library page, so a "page" argument of 5 opens page 0.
     */
    private fun findPageById(id: Int) = pages.find { it.id == id } ?: pages.first()

    internal fun getPageByMenuItemId(id: Int) = pages.find { it.menuItemId == id } ?: pages.first()

    private fun getPageByPosition(position: Int) =
        pages.find { it.position == position } ?: pages.first()


    internal inner class NavigationAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, 1) {

        override fun getCount() = pages.size

        override fun getItem(position: Int): Fragment {
            // The lookup goes from position to id, so changing positions in pages reorders the
            // tabs without touching this mapping.
            return when (getPageByPosition(position).id) {
                0 -> LibraryFragment()
                1 -> MyArtworkFragment()
                2 -> SettingsFragment()
                else -> LibraryFragment()
            }
        }
    }

    private val adapter by lazy {
        NavigationAdapter(childFragmentManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<NoSwipeViewPager>(ViewIds.navigationPager)
            .setAdapter(adapter)

        requireView().findViewById<NoSwipeViewPager>(ViewIds.navigationPager)
            .setOffscreenPageLimit(pages.size)

        requireView().findViewById<BottomNavigationView>(ViewIds.bottomBar).setItemIconTintList(null)
        // A missing bundle or key yields 0, the library page.
        val pageId = arguments?.getInt("page", 0) ?: 0
        requireView().findViewById<BottomNavigationView>(ViewIds.bottomBar)
            .setSelectedItemId(findPageById(pageId).menuItemId)
        // With no listener yet, the selection leaves the pager alone, so it is moved here.
        requireView().findViewById<NoSwipeViewPager>(ViewIds.navigationPager)
            .setCurrentItem(findPageById(pageId).position, false)


        requireView().findViewById<BottomNavigationView>(ViewIds.bottomBar)
            .setOnNavigationItemSelectedListener(NavigationItemListener(this))

    }

}
