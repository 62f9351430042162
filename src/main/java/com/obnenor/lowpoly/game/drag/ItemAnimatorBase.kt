package com.obnenor.lowpoly.game.drag

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * The bar's item animator: the default add, remove and move animations, after which a moved or
 * added item takes the alpha the bar gives it at its place ([itemAlpha]) instead of staying
 * opaque. Subclasses hook in through onAddStarting, onAddFinished and onAnimationFinished, which
 * runs after every kind of animation: [finishedAdding] tells an add from a move or a removal.
 */
internal open class ItemAnimatorBase : DefaultItemAnimator() {

    private val adding = HashSet<RecyclerView.ViewHolder>()

    protected open fun itemAlpha(view: View?): Float = 1f

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        adding.add(holder)
        return super.animateAdd(holder)
    }

    /**
     * Whether the animation of [holder] that just finished was its add.
     */
    protected fun finishedAdding(holder: RecyclerView.ViewHolder): Boolean = adding.remove(holder)

    override fun onMoveFinished(item: RecyclerView.ViewHolder) {
        item.itemView.alpha = itemAlpha(item.itemView)
    }

    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.alpha = itemAlpha(viewHolder.itemView)
    }
}
