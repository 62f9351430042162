/*
 * Moves MainFragment's pager, without animation, to the page tied to the tapped bottom-bar item,
 * and plays the forward sound.
 */
package com.obnenor.lowpoly.main

import android.view.MenuItem
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.main.ui.NoSwipeViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView

internal class NavigationItemListener(private val fragment: MainFragment) :
    BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val pageId = fragment.getPageByMenuItemId(item.itemId)
        fragment.requireView().findViewById<NoSwipeViewPager>(ViewIds.navigationPager)
            .setCurrentItem(pageId.position, false)
        fragment.soundPlayer.playForward()
        // Returning true lets the bar mark the tapped item as selected.
        return true
    }
}
