/*
 * Pages a fixed list of categories. Each position takes its title and a new CategoryFragment for
 * its id from the same list entry, so the list's order sets the page order.
 */
package com.obnenor.lowpoly.category

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obnenor.lowpoly.data.model.ArtCategory

internal class CategoryPagerAdapter(
        fragmentManager: FragmentManager,
        private val categories: List<ArtCategory>
) : FragmentPagerAdapter(fragmentManager) {

    override fun getPageTitle(position: Int): CharSequence? {
        return categories[position].title
    }

    override fun getItem(position: Int): Fragment {
        return CategoryFragment.newInstance(categories[position].id)
    }

    override fun getCount(): Int {
        return categories.size
    }

}
