/*
 * Shows a category's arts in a RecyclerView grid and reports taps through Rx streams. Items are
 * diffed by ArtDiffCallback, while the current AccessRights, held separately, decides which lock
 * mark each cell shows. Click listeners, made once per holder, read the art at the holder's
 * position and push it into the internal subjects, which outside code sees as artClicks and
 * artLongClicks.
 */
package com.obnenor.lowpoly.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.glide.GlideRequestManager
import com.obnenor.lowpoly.glide.simpleRequest
import com.obnenor.lowpoly.library.view.GridFrameDrawable
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ArtAdapter(
        private val context: Context,
        private var accessRights: AccessRights
) : ListAdapter<Art, ArtViewHolder>(ArtDiffCallback()) {

    internal val artClickSubject = PublishSubject.create<Art>()
    val artClicks: Observable<Art>
        get() = artClickSubject

    internal val artLongClickSubject = PublishSubject.create<Art>()
    val artLongClicks: Observable<Art>
        get() = artLongClickSubject

    fun getArt(position: Int): Art {
        return getItem(position)
    }

    fun updateArts(arts: List<Art>, accessRights: AccessRights) {
        submitList(arts)

        // The marks depend on the rights, not the items, so the diff alone would miss a rights
        // change; rebinding every row redraws them.
        if (accessRights != this.accessRights) {
            this.accessRights = accessRights
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(R.layout.item_art, parent, false)
        val holder = ArtViewHolder(rootView)

        holder.itemView.setBackground(
                GridFrameDrawable(holder.itemView.context)
        )

        holder.itemView.setOnClickListener(ArtClickListener(this, holder))
        holder.itemView.setOnLongClickListener(ArtLongClickListener(this, holder))

        return holder
    }

    override fun onBindViewHolder(holder: ArtViewHolder, position: Int) {
        val art = getArt(position)

        GlideRequestManager.with(context)
            .load(art.simpleRequest(context))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.image)

        // A cell is locked only when the art is unavailable and the rights are neither Full nor
        // Premium; for example, Free shows the premium mark and Unlock shows the rewarded one.
        if (accessRights != AccessRights.Full
                && accessRights != AccessRights.Premium
                && !art.isAvailable) {

            if (accessRights == AccessRights.Unlock) {
                holder.premiumMark.setVisibility(View.INVISIBLE)
                holder.rewardedMark.setVisibility(View.VISIBLE)
            } else {
                holder.premiumMark.setVisibility(View.VISIBLE)
                holder.rewardedMark.setVisibility(View.INVISIBLE)
            }
        } else {
            // Both marks are hidden explicitly because recycled holders keep the visibility set
            // for their last art.
            holder.premiumMark.setVisibility(View.INVISIBLE)
            holder.rewardedMark.setVisibility(View.INVISIBLE)
        }
    }

}
