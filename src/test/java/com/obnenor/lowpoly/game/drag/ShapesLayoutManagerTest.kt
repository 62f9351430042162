package com.obnenor.lowpoly.game.drag

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The shapes bar keeps its scroll position while a shape is taken out of it and put back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShapesLayoutManagerTest {

    private val items = (0 until 20).toMutableList()

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT)
            }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    /**
     * Lets the pending layout and the item animations run to their end.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun RecyclerView.firstVisible(): Pair<Int, Int> {
        val child = (0 until childCount).map { getChildAt(it) }.minByOrNull { it.left }!!
        return getChildLayoutPosition(child) to child.left
    }

    @Test
    fun barKeepsItsAnchorWhenTheDraggedShapeReturns() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layoutManager = ShapesLayoutManager(activity)
        val adapter = Adapter()
        val bar = RecyclerView(activity).apply {
            this.layoutManager = layoutManager
            this.adapter = adapter
        }
        activity.setContentView(bar, ViewGroup.LayoutParams(300, 100))
        idle()
        bar.scrollBy(340, 0)
        idle()
        val before = bar.firstVisible()
        val index = before.first

        // A drag takes the first visible shape, partly scrolled out, out of the bar...
        val shape = items.removeAt(index)
        layoutManager.startDragShift(index, adapter)
        idle()

        // ...and the drop puts it back.
        items.add(index, shape)
        layoutManager.endDragShift(index, adapter)
        idle()

        assertEquals(before, bar.firstVisible())
    }
}
