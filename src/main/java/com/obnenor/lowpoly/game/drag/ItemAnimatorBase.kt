package com.obnenor.lowpoly.game.drag

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * The bar's item animator: the default add, remove and move animations, after which a moved or
 * added item takes the alpha the bar gives it at its place ([itemAlpha]) instead of staying
 * opaque. Subclasses hook in through onAddStarting, onAddFinished and onAnimationFinished.
 */
internal open class ItemAnimatorBase : DefaultItemAnimator() {

    protected open fun itemAlpha(view: View?): Float = 1f

    override fun onMoveFinished(item: RecyclerView.ViewHolder) {
        item.itemView.alpha = itemAlpha(item.itemView)
    }

    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.alpha = itemAlpha(viewHolder.itemView)
    }
}
