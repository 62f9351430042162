package com.obnenor.lowpoly.category

import androidx.recyclerview.widget.DiffUtil
import com.obnenor.lowpoly.data.model.Art

/**
 * An art keeps its cell while its id stays; any change of its data (progress, status) rebinds it.
 */
internal class ArtDiffCallback : DiffUtil.ItemCallback<Art>() {

    override fun areItemsTheSame(oldItem: Art, newItem: Art): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Art, newItem: Art): Boolean = oldItem == newItem
}
