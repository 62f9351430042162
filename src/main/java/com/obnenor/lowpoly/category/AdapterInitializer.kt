package com.obnenor.lowpoly.category

/**
 * Builds the grid's adapter with Free rights; the content's own rights replace them through
 * ArtAdapter.updateArts.
 */
internal class AdapterInitializer(private val fragment: CategoryFragment) : () -> ArtAdapter {

    override fun invoke(): ArtAdapter = ArtAdapter(fragment.requireContext(), AccessRights.Free)
}
