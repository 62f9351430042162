/*
 * Turns SVG path commands into one MeasuredPath: buildPath hands this builder to the path data,
 * which calls back the move, line, curve, arc and close methods that append to the shared path
 * field. lastX and lastY hold the current point, used to skip repeated points and as each arc's
 * start. A move and one line after it wait in a queue and are written out only when the subpath
 * gets a curve or a second line; a later move or a close otherwise discards them.
 */
package app.svg.convert

import android.graphics.PointF
import geometry.path.MeasuredPath
import geometry.path.PathSegment
import svgdom.ArcMath
import svgdom.SvgDocument.PathData
import svgdom.SvgDocument.PathProxy
import java.util.LinkedList

class AndroidPathBuilder : PathProxy {
    private var path: MeasuredPath = MeasuredPath()

    private var lastX = -1f
    private var lastY = -1f

    // A move and a following single line are held back until the subpath draws more
    private val pendingCommands: LinkedList<PathSegment> = LinkedList()

    fun buildPath(pathData: PathData?): MeasuredPath {
        pathData ?: return path
        pathData.emit(this)
        return path
    }

    override fun moveTo(x: Float, y: Float) {
        if (x == lastX && y == lastY) {
            return
        }
        // A new subpath discards an unfinished move-plus-line from the previous one.
        clearPending()
        pendingCommands.add(PathSegment.MoveTo(PointF(x, y)))
        lastX = x
        lastY = y
    }

    override fun cubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x: Float, y: Float) {
        flushPending()
        path.cubicTo(x1, y1, x2, y2, x, y)
        lastX = x
        lastY = y
    }

    private fun clearPending() {
        pendingCommands.clear()
    }

    override fun quadTo(x1: Float, y1: Float, x: Float, y: Float) {
        flushPending()
        path.quadTo(x1, y1, x, y)
        lastX = x
        lastY = y
    }

    override fun arcTo(
      rx: Float,
      ry: Float,
      xAxisRotation: Float,
      largeArc: Boolean,
      sweep: Boolean,
      x: Float,
      y: Float
    ) {
        flushPending()
        // The arc starts at the current point, so lastX and lastY must be read here before they
        // are updated below.
        ArcMath.arcTo(
          lastX,
          lastY,
          rx,
          ry,
          xAxisRotation,
          largeArc,
          sweep,
          x,
          y,
          this
        )
        lastX = x
        lastY = y
    }

    override fun lineTo(x: Float, y: Float) {
        if (x == lastX && y == lastY) {
            return
        }
        // A line right after a queued move joins the queue; with a line already queued, both are
        // flushed and this line is drawn directly.
        if (pendingCommands.isEmpty()) {
            path.lineTo(x, y)
        } else if (pendingCommands.size > 1) {
            flushPending()
            path.lineTo(x, y)
        } else {
            pendingCommands.add(PathSegment.LineTo(PointF(x, y)))
        }
        lastX = x
        lastY = y
    }

    override fun close() {
        if (pendingCommands.isEmpty()) {
            path.close()
        } else {
            // A queued move, or a move with a single line, is dropped rather than closed.
            if (pendingCommands.size > 2) {
                flushPending()
                path.close()
            } else {
                clearPending()
            }
        }
        // -1 marks no current point, so the next move or line is not compared with the closed
        // subpath's end.
        lastX = -1f
        lastY = -1f
    }

    private fun flushPending() {
        pendingCommands.forEach(path::addCommand)
        pendingCommands.clear()
    }
}
