/*
 * Shows one category's arts in a grid and forwards taps to CategoryPresenter. The category id
 * travels in the fragment's arguments. The presenter's content pairs of arts and rights go to the
 * adapter. The presenter may call back through showUnlockDialog for arts that can be unlocked.
 */
package com.obnenor.lowpoly.category

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.fragment.MvpFragment
import com.obnenor.lowpoly.extensions.getInteger
import com.obnenor.lowpoly.support.extensions.observe
import com.obnenor.lowpoly.ui.SpacingItemDecoration
import com.obnenor.lowpoly.unlock.art.UnlockArtDialog
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.viewModel

class CategoryFragment : MvpFragment<CategoryView, CategoryPresenter>(R.layout.fragment_category),
        CategoryView {

    companion object Factory {
        fun newInstance(categoryId: String) =
                CategoryFragment().apply {
                    this.arguments = Bundle().apply {
                        // CategoryPresenter reads this same key and falls back to an empty id if
                        // it is missing.
                        putString("category_id", categoryId)
                    }
                }
    }

    override val presenter: CategoryPresenter
            by viewModel()
    private val adapter: ArtAdapter
            by lazy(AdapterInitializer(this))


    private fun setupGrid() {
        requireView().findViewById<RecyclerView>(ViewIds.grid).run {
            // The column count comes from an integer resource, and context!! throws if the
            // fragment is not attached.
            this.layoutManager = GridLayoutManager(this@CategoryFragment.context, this@CategoryFragment.context!!
                    .getInteger(R.integer.image_gallery_span_count))
        }
        requireView().findViewById<RecyclerView>(ViewIds.grid).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds.grid).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.grid).addItemDecoration(
                SpacingItemDecoration(R.dimen.grid_padding))
    }

    override fun showUnlockDialog(artId: String) {
        val dialog = UnlockArtDialog()
        dialog.showForArt(childFragmentManager, artId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is observed from onCreate rather than once per view, and each emission replaces the
        // list and the rights together.
        observe(presenter.content, this) {
            adapter.updateArts(it.first, it.second)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupGrid()

        // The lazily built adapter lives as long as the fragment, not the view, so this subscribes
        // on each onViewCreated and adds the subscription to viewDisposables.
        adapter.artClicks
            .subscribeBy(onNext = { presenter.onArtClicked(it) })
            .addTo(viewDisposables)
    }

    override val isNavigationRequired = false

}
