/*
 * Holds one grid cell's image and its two lock marks, looked up once so that binding does not
 * search the view tree again.
 */
package com.obnenor.lowpoly.category

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obnenor.lowpoly.R

class ArtViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val image: ImageView = itemView.findViewById(R.id.image)

    val premiumMark: View = itemView.findViewById(R.id.premium_mark)

    val rewardedMark: View = itemView.findViewById(R.id.rewarded_mark)

}
