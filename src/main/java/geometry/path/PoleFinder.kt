package geometry.path

import android.graphics.PointF
import android.graphics.RectF
import java.util.PriorityQueue
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Searches for a path's pole of inaccessibility: square cells are
 * taken from a priority queue ordered by the best distance they could
 * still contain, and a cell is split into four while it could beat the
 * best cell found so far by more than [precision].
 */
class PoleFinder(private val precision: Float) {
    private val comparator = MaxDistanceComparator

    /**
     * A square of side [size] at [center]. The distance is positive inside the path and negative
     * outside.
     */
    class Cell(
        val center: PointF,
        private val size: Float,
        private val path: MeasuredPath
    ) : Comparable<Cell> {
        /**
         * No point in the square is farther than this from the centre; for size 2 it is ≈ 1.414.
         */
        private val halfDiagonal = size * sqrt(2f) / 2
        private val sign = if (path.contains(center)) 1 else -1
        private val distanceToEdge = center.distanceTo(path)
        val signedDistance = sign * distanceToEdge
        /**
         * Upper bound on the signed distance any point in this cell can reach.
         */
        val maxDistance = signedDistance + halfDiagonal

        /**
         * Compares by the distance at the centre; findPole uses this through maxOf to keep the
         * best cell.
         */
        override fun compareTo(other: Cell): Int {
            return signedDistance.compareTo(other.signedDistance)
        }

        /**
         * Split into four equally-sized cells.
         */
        fun subdivide(): List<Cell> {
            // A quarter of the side puts each child's centre in the middle of one quadrant; each
            // child has half the side.
            val half = size / 4
            return listOf(
                PointF(half, half),
                PointF(half, -half),
                PointF(-half, half),
                PointF(-half, -half)
            ).map { offset ->
                Cell(center + offset, size / 2, path)
            }
        }
    }

    fun findPole(path: MeasuredPath): PoleOfInaccessibility {
        val cells = createCells(path)
        // The comparator puts the largest maxDistance at the head, so the most promising cell is
        // polled first.
        val priorityQueue = PriorityQueue<Cell>(11, comparator)
        priorityQueue.addAll(cells)

        // Size 0 gives the centroid cell no spread. It is the answer when the bounds are empty and
        // no cells are queued.
        var bestCell = Cell(path.computeCentroid(), 0f, path)
        while (true) {
            val topCell = priorityQueue.poll() ?: break
            bestCell = maxOf(topCell, bestCell)

            // The loop ends once no queued cell can beat the best by more than precision, which
            // also stops further subdivision.
            if (topCell.maxDistance - bestCell.signedDistance > precision) {
                priorityQueue.addAll(topCell.subdivide())
            }
        }
        return PoleOfInaccessibility(
            center = bestCell.center,
            radius = bestCell.signedDistance
        )
    }

    private fun createCells(path: MeasuredPath): List<Cell> {
        val bounds = RectF()
        path.computeBounds(bounds, false)

        // An empty rectangle has a zero or negative side, so skipping it keeps minDimension above
        // zero before the division below.
        if (bounds.isEmpty) {
            return listOf()
        }

        val top = PointF(bounds.left, bounds.top)
        val width = bounds.width()
        val height = bounds.height()
        val minDimension = min(height, width)
        val maxDimension = max(height, width)

        val cells = mutableListOf<Cell>()
        // One cell per step along the longer side, centred on the shorter one. Bounds of 100 × 30
        // give ceil(100/30) = 4 cells at offsets (15,15), (45,15), (75,15) and (100,15).
        for (i in 0 until ceil(maxDimension / minDimension).toInt()) {
            val offset = PointF(
                // Centre of the i-th cell along the longer side, clamped to
                // the size of the bounds.
                if (width >= height) min(i * minDimension + minDimension / 2, bounds.width()) else minDimension / 2,
                if (width >= height) minDimension / 2 else min(i * minDimension + minDimension / 2, bounds.height())
            )
            cells.add(
                Cell(
                    center = top + offset,
                    size = minDimension,
                    path = path
                )
            )
        }

        return cells
    }
}
