/*
 * Shows the user's modified artworks in a grid and swaps the grid for an empty view when there are
 * none. Content comes from the presenter's LiveData, observed in onCreate, while the grid and
 * click subscriptions are wired in onViewCreated. A long click makes the presenter request the
 * clean dialog. Its confirmation returns through onCleanConfirmed to presenter.cleanArt.
 */
package com.obnenor.lowpoly.myartwork

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.extensions.getInteger
import com.obnenor.lowpoly.extensions.observe
import com.obnenor.lowpoly.fragment.MvpFragment
import com.obnenor.lowpoly.category.AccessRights
import com.obnenor.lowpoly.category.ArtAdapter
import com.obnenor.lowpoly.ui.SpacingItemDecoration
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_myartwork.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyArtworkFragment : MvpFragment<MyArtworkView, MyArtworkPresenter>(R.layout.fragment_myartwork), MyArtworkView, CleanArtDialog.Listener {

    override val presenter: MyArtworkPresenter by viewModel()

    /**
     * Created on first use and kept for the fragment's lifetime, so items already loaded are still
     * present when a new view attaches.
     */
    private val adapter: ArtAdapter by lazy { ArtAdapter(context!!, AccessRights.Full) }

    override val isNavigationRequired: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed against the fragment's lifecycle rather than the view's, so it is registered
        // once, before any view exists.
        presenter.content.observe(this) {
            adapter.updateArts(it, AccessRights.Full)

            updateVisibility(it.isEmpty())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupGrid()

        adapter.artClicks.subscribeBy(onNext = { presenter.onArtClicked(it) }).addTo(viewDisposables)

        adapter.artLongClicks.subscribeBy(onNext = { presenter.onArtLongClicked(it) }).addTo(viewDisposables)

        // Content may have arrived before this view was created, so visibility is set from what
        // the adapter already holds.
        updateVisibility(adapter.itemCount == 0)
    }

    private fun setupGrid() {
        grid.layoutManager = GridLayoutManager(context, context!!.getInteger(R.integer.image_gallery_span_count))
        grid.setHasFixedSize(true)
        grid.adapter = adapter
        grid.addItemDecoration(SpacingItemDecoration(R.dimen.grid_padding))
    }

    private fun updateVisibility(isEmpty: Boolean) {
        val visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE

        // When the grid already has the target visibility, the empty view is left as it is.
        if (visibility == grid.visibility) return

        grid.visibility = visibility

        // For example, an empty list makes the grid INVISIBLE and the empty view VISIBLE; a
        // non-empty list shows the grid and hides the empty view with GONE.
        emptyView.visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * The child fragment manager makes this fragment the dialog's parentFragment, which the dialog
     * casts to Listener.
     */
    override fun showCleanArtDialog(artId: String) = CleanArtDialog.show(childFragmentManager, artId)

    override fun onCleanConfirmed(artId: String) = presenter.cleanArt(artId)
}
