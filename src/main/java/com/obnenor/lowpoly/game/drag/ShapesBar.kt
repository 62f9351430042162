/*
 * Horizontal RecyclerView of shape previews, from which the user drags a shape onto a DragTarget.
 * Once a move passes touch slop, a gesture steeper than 45 degrees becomes a drag and any other
 * becomes a scroll. A 300 ms handler message for ShapesBarCallback is cancelled when the gesture
 * is classified or released. Starting a drag removes the shape from the list, has the layout
 * manager save its anchor, and gives the shape and its screen bounds to dragListener.
 * dropDraggedShape puts the shape back at the same index, and when that insert finishes animating,
 * the item animator calls cancelDrag. Items fade toward the right edge, and the fade is recomputed
 * after layout, scroll and animation end.
 */
package com.obnenor.lowpoly.game.drag

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.artpreview.PolyShape
import com.obnenor.lowpoly.support.NamedCounter
import com.obnenor.lowpoly.vibro.PolyVibrator
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber
import java.util.LinkedList

class ShapesBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), KoinComponent {

    /**
     * The adapter reads this list directly. A dragged shape is taken out of it and held in
     * draggedShape until it is dropped.
     */
    private val shapes: LinkedList<PolyShape> = LinkedList()

    /**
     * Item alphas are refreshed after every call to the parent's onLayoutChildren.
     */
    private val shapesLayoutManager: ShapesLayoutManager = object : ShapesLayoutManager(context) {
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, itemState: RecyclerView.State) {
            super.onLayoutChildren(recycler, itemState)

            updateAlphas()
        }
    }
    private val shapeItemAnimator = ShapeItemAnimator()

    /**
     * Idle until a gesture is classified. Skip means a drag was asked for but the listener was not
     * ready; it lasts until the finger is released.
     */
    private var state = DragState.Idle

    private val touchDownPoint = PointF()
    /**
     * This is set after moveDragAt on each move, so the delta passed there is measured from the
     * previous event.
     */
    private val lastTouchPoint = PointF()
    /**
     * Delayed messages are delivered to ShapesBarCallback, which is handed this bar.
     */
    private val handler: Handler = Handler(ShapesBarCallback(this))

    private val touchSlop: Int by lazy(TouchSlopProvider(context))

    var dragListener: DragTarget? = null

    val shapesCount: Int
        get() = shapes.size

    private var draggedShape: PolyShape? = null
    /**
     * -1 means no shape is being dragged. dropDraggedShape and clearDragState reset it.
     */
    private var draggedIndex: Int = -1

    private val drawTimer = NamedCounter("shapes draw", 60)
    private val vibrator: PolyVibrator by inject()

    private val shapeAdapter = ShapeAdapter()

    init {
        layoutManager = shapesLayoutManager
        setHasFixedSize(true)
        overScrollMode = View.OVER_SCROLL_NEVER
        // With clipping off, items can be drawn inside the side padding set below.
        clipToPadding = false
        shapeItemAnimator.moveDuration = 150L
        itemAnimator = shapeItemAnimator
        resources.getDimensionPixelOffset(R.dimen.shapes_bar_padding).let {
            setPadding(it, 0, it, 0)
        }
        setAdapter(shapeAdapter)
    }

    private fun endDragIfActive() {
        // Only a drag in progress reaches finishDrag. The state is not changed here; the touch
        // handler resets it afterwards.
        if (state != DragState.Dragging) return

        dragListener?.finishDrag()
    }

    internal fun restartDragAtLastTouch() {
        startDragAt(lastTouchPoint.x, lastTouchPoint.y)
    }


    private fun cancelPendingLongPress() {
        // A null token removes every pending message on this handler, not only the long-press one.
        handler.removeCallbacksAndMessages(null)
    }

    private fun schedulePendingLongPress() {
        // If no drag or scroll decision or release comes within 300 ms, the callback receives
        // message 0.
        handler.sendEmptyMessageDelayed(0, 300L)
    }

    private fun updateAlphas() {
        val lm = getLayoutManager() ?: return
        // The threshold is computed once for all children instead of once per item.
        val xThreshold = measuredWidth * 0.75f

        children.forEach { child ->
            child.alpha = computeItemAlpha(lm, child, xThreshold)
        }
    }

    private fun startDragAnimation(index: Int) {
        // The animator watches this index so it can report cancelDrag when an item added there
        // finishes appearing.
        shapeItemAnimator.setPendingPosition(index)
        shapesLayoutManager.startDragShift(draggedIndex, shapeAdapter)
    }

    private fun endDragAnimation(index: Int) {
        shapeItemAnimator.setPendingPosition(index)
        shapesLayoutManager.endDragShift(draggedIndex, shapeAdapter)
    }

    private fun setState(newState: DragState) {
        state = newState
        Timber.d("state = $newState")
    }

    fun dropDraggedShape() {
        // The shape goes back in at the index it was removed from. When nothing is being dragged,
        // only the fields are reset.
        if (draggedIndex != -1 && draggedShape != null) {
            shapes.add(draggedIndex, draggedShape!!)
            endDragAnimation(draggedIndex)
        }

        draggedIndex = -1
        draggedShape = null
    }

    override fun dispatchDraw(canvas: Canvas) {
        drawTimer.clear()
        super.dispatchDraw(canvas)
        drawTimer.reset()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Scrolling moves items across the fade threshold, so their alphas are updated to match.
        updateAlphas()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val newTouchX = event.x
        val newTouchY = event.y
        // This is set false when the bar itself consumes the event, which forces a true return.
        var parentShouldInterceptMove = true

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Records where the gesture began and arms the long-press timer.
                touchDownPoint.set(newTouchX, newTouchY)
                lastTouchPoint.set(newTouchX, newTouchY)
                schedulePendingLongPress()
            }

            MotionEvent.ACTION_MOVE -> {
                if (state == DragState.Idle) {
                    val dx = Math.abs(newTouchX - touchDownPoint.x)
                    val dy = Math.abs(newTouchY - touchDownPoint.y)
                    val dist = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                    // A gesture is classified only when the finger is at least touch slop from the
                    // down point; smaller moves leave the state Idle.
                    if (dist >= touchSlop) {
                        //drag or scroll decision
                        val angle = Math.atan((dy / dx).toDouble())
                        val degrees = Math.toDegrees(angle)

                        // Over 45° means more vertical than horizontal. dx 3, dy 10 gives
                        // atan(10/3) ≈ 73°, a drag; dx 10, dy 3 gives about 17°, a scroll. dx 0
                        // makes the ratio infinite, which gives 90°.
                        if (degrees > 45) {
                            cancelPendingLongPress()
                            startDragAt(newTouchX, newTouchY)
                        } else {
                            setState(DragState.Scrolling)
                            cancelPendingLongPress()
                        }
                    }
                } else if (state == DragState.Dragging) {
                    // The move is consumed so the list does not scroll while a drag is in
                    // progress.
                    moveDragAt(newTouchX, newTouchY)
                    parentShouldInterceptMove = false
                }

                lastTouchPoint.set(newTouchX, newTouchY)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (state == DragState.Dragging) {
                    endDragIfActive()
                    parentShouldInterceptMove = false
                }

                // Any release returns to Idle, which also ends Scrolling and Skip, and removes the
                // pending long-press.
                setState(DragState.Idle)
                touchDownPoint.set(0f, 0f)
                cancelPendingLongPress()
            }
        }

        // While dragging or consuming the event, RecyclerView's own scrolling is bypassed;
        // otherwise it handles the event as usual.
        return if (state == DragState.Dragging || !parentShouldInterceptMove) true else super.onTouchEvent(event)
    }


    /**
     * Resets only the drag fields. Unlike dropDraggedShape, it does not put the shape back in the
     * list.
     */
    internal fun clearDragState() {
        draggedIndex = -1
        draggedShape = null
    }


    private fun startDragAt(x: Float, y: Float) {
        // Without a listener whose isOver is true, the gesture is marked Skip and no drag starts
        // for the rest of it.
        if (dragListener == null || !dragListener!!.isOver()) {
            setState(DragState.Skip)
        } else {
            setState(DragState.Dragging)
            // Stops any fling so positions stay fixed while the item is removed.
            stopScroll()
            val v = findChildViewUnder(x, y)

            if (v != null) {
                val holder = getChildViewHolder(v)
                if (holder != null) {
                    draggedIndex = holder.adapterPosition
                    // The shape leaves the list before the removal notice in startDragAnimation,
                    // so the list and the adapter agree on the count.
                    draggedShape = shapes.removeAt(draggedIndex)
                    startDragAnimation(draggedIndex)
                    // The bounds are read while the holder's view is still laid out at its old
                    // place.
                    val startRect = getShapeBoundsOnScreen(holder as ShapeViewHolder)

                    dragListener?.attachShape(
                            draggedShape!!,
                            startRect, PointF(x, y))
                    vibrator.vibrate()
                }
            }
        }
    }

    private fun moveDragAt(x: Float, y: Float) {
        if (state != DragState.Dragging) return

        dragListener?.offsetBy(x - lastTouchPoint.x, y - lastTouchPoint.y)
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged rebinds every item.
     */
    fun setShapes(data: List<PolyShape>) {
        shapes.clear()
        shapes.addAll(data)
        adapter?.notifyDataSetChanged()
    }


    /**
     * Converts the preview's path bounds into this bar's coordinates. It adds the preview's
     * position inside its item view, then the item view's position inside the bar.
     */
    private fun getShapeBoundsOnScreen(v: ShapeViewHolder): RectF {
        val container = v.itemView
        val preview = v.preview
        val r = preview.shapeBoundsInView
        r.offset(preview.x, preview.y)
        r.offset(container.x, container.y)
        return r
    }

    // Items whose center lies past the threshold fade out towards the right edge, down to 0.2
    private fun computeItemAlpha(layoutManager: RecyclerView.LayoutManager?, view: View, xThreshold: Float? = null): Float {
        var alpha = 1f
        if (layoutManager != null) {
            // When no threshold is given, 75% of the width is used.
            val threshold = xThreshold ?: measuredWidth * 0.75f
            val centerX = (layoutManager.getDecoratedLeft(view) + layoutManager.getDecoratedMeasuredWidth(view) / 2).toFloat()
            if (!(centerX < threshold)) {
                val fadeWidth = measuredWidth - threshold
                // Width 400, threshold 300, fadeWidth 100: a centre at 350 gives (100 - 50) × 0.8
                // / 100 + 0.2 = 0.6, and a centre at 400 or beyond gives 0.2.
                alpha = (fadeWidth - (centerX - threshold).coerceIn(0f, fadeWidth)) * 0.8f / fadeWidth + 0.2f
            }
        }
        return alpha
    }

    private enum class DragState {
        Idle,
        Scrolling,
        Dragging,
        Skip
    }


    /**
     * Gives the base class alphas that match the fade. It hides a new item's preview when its add
     * starts and shows it when the add finishes, and it reports the end of a drop to dragListener.
     */
    private inner class ShapeItemAnimator : ItemAnimatorBase() {

        /**
         * -1 when no add at a given index is being awaited.
         */
        private var pendingPosition: Int = -1

        public override fun itemAlpha(view: View?): Float =
                if (view != null) computeItemAlpha(layoutManager, view) else 1f

        override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
            // cancelDrag fires at most once per setPendingPosition, when the holder added at the
            // pending index has appeared (a neighbour moving into that index does not count).
            if (finishedAdding(viewHolder) && pendingPosition == viewHolder.adapterPosition) {
                dragListener?.cancelDrag()
                pendingPosition = -1
            }

            viewHolder.itemView.apply {
                // Restores the position-based alpha, since the animation may have changed it.
                alpha = computeItemAlpha(layoutManager, this)
            }
        }

        override fun onAddFinished(item: RecyclerView.ViewHolder) {
            (item as ShapeViewHolder).preview.alpha = 1f
        }

        override fun onAddStarting(item: RecyclerView.ViewHolder) {
            (item as ShapeViewHolder).preview.alpha = 0f
        }

        fun setPendingPosition(index: Int) {
            pendingPosition = index
        }
    }

    private inner class ShapeAdapter : RecyclerView.Adapter<ShapeViewHolder>() {

        override fun getItemCount(): Int {
            return shapes.size
        }

        override fun onBindViewHolder(holder: ShapeViewHolder, position: Int) {
            val shape = shapes[position]
            // Preview sizes are a fifth and a half of the bar's measured width, so they are only
            // non-zero after the bar has been measured.
            holder.preview.setShape(shape, measuredWidth / 5, measuredWidth / 2)
            holder.label.text = shape.order.toString()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShapeViewHolder {
            val view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_shape, parent, false)
            return ShapeViewHolder(view)
        }
    }

}
