package com.obnenor.lowpoly.category

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.z
import com.obnenor.lowpoly.data.model.ArtCategory

/**
 * Pages follow the category list order. Each page builds a new fragment from that category's id.
 */
internal class CategoryPagerAdapter(
        fragmentManager: FragmentManager,
        private val categories: List<ArtCategory>
) : z(fragmentManager) {

    override fun a(position: Int): CharSequence? {
        return categories[position].title
    }

    override fun c(position: Int): Fragment {
        return CategoryFragment.newInstance(categories[position].id)
    }

    override fun a(): Int {
        return categories.size
    }

}
