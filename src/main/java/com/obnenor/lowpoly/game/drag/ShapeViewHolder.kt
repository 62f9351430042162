/*
 * Holds a list row's preview and label, looked up once by id; a layout missing either id fails at
 * construction, since both are non-null.
 */
package com.obnenor.lowpoly.game.drag

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnenor.lowpoly.R

internal class ShapeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  val preview: ShapePreview = itemView.findViewById(R.id.preview)

  val label: TextView = itemView.findViewById(R.id.label)

}
