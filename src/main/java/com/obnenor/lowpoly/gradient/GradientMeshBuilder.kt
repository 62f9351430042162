/*
 * Splits gradient-filled polygon shapes into triangles that each lie between two adjacent gradient
 * stops, then packs those triangles into vertex batches. addItem reads the gradient axis and maps
 * each polygon vertex to the stop interval its projection falls in. It then triangulates the
 * polygon, clips each triangle at the interval borders, and files the pieces under a per-segment
 * id in a sorted sparse array. buildBatches walks those ids in key order and splits the triangles
 * into batches, limited by triangle count and by the capacity each gradient uses. flushBatch
 * writes positions with per-batch gradient indices, plus each gradient's endpoints and colors.
 * Items must all be added before buildBatches, and an item whose id was already added is ignored.
 */
package com.obnenor.lowpoly.gradient

import android.graphics.Color
import android.graphics.PointF
import android.util.SparseArray
import android.util.SparseBooleanArray
import com.obnenor.lowpoly.game.graphic.core.PolyShapeData
import com.obnenor.lowpoly.game.graphic.core.PolygonShape
import com.obnenor.lowpoly.gl.GlStateCache
import com.obnenor.lowpoly.gl.VertexBuffer
import com.obnenor.lowpoly.processing.color.ColorChannels
import com.obnenor.lowpoly.processing.color.FloatBuffers
import geometry.path.GradientStop
import geometry.path.LinearGradientFillStyle
import java.util.LinkedList

/**
 * capacity limits how many gradients one batch may hold, at 10 units each as checked in
 * buildBatches; glContext is passed to each created VertexBuffer.
 */
class GradientMeshBuilder(private val capacity: Int, private val glContext: GlStateCache) {
    /**
     * The gradient axis: start and end after the fill's transform, stops padded to cover offsets 0
     * and 1, and the start-to-end distance used to normalize projections.
     */
    class GradientLine {
        lateinit var start: PointF
        lateinit var end: PointF
        lateinit var completeStops: List<GradientStop>
        var length = 0f
    }

    /**
     * A polygon vertex with the stop interval it lies in; endIndex is always startIndex + 1.
     */
    class SegmentPoint(val point: PointF, val startIndex: Int, val endIndex: Int)
    /**
     * One stop interval of one item: the axis points at its two stop offsets, the colors of those
     * stops, and an id combining the item id and the interval index.
     */
    class GradientSegment(
            val id: Int,
            val startPoint: PointF,
            val endPoint: PointF,
            val startColor: Int,
            val endColor: Int)
    /**
     * A triangle lying inside one segment and drawn with that segment's gradient.
     */
    class GradientTriangle(
            val points: List<PointF>,
            val gradient: GradientSegment)

    /* From one large array with all triangles, we build
     * batches with vertices, startPoints, endPoints, startColors, endColors.
     * Each vertex stores x, y and the index of its gradient within the batch.
     * */

    private val trianglesByGradient = SparseArray<MutableList<GradientTriangle>>()
    /**
     * Ids of items already passed to addItem.
     */
    private val drawnItemIds = SparseBooleanArray()

    fun addItem(item: PolyShapeData) {
        /**
         * Items are keyed by shape id, so a later item with the same id is skipped.
         */
        if (drawnItemIds[item.id]) {
            return
        }
        drawnItemIds.put(item.id, true)

        /**
         * The fill must be a LinearGradientFillStyle; any other fill makes this cast throw
         * ClassCastException.
         */
        val filltype = item.style.fill as LinearGradientFillStyle

        // processing steps:
        // 1. Determine gradient line: start, end and stops.
        // 2. For each poly in items:
        val gradientLine = readGradientLine(filltype)
        /**
         * One segment per pair of adjacent stops: four stops give three segments, and the filter
         * keeps stop indices 0 to 2.
         */
        val gradientSegments = ArrayList<GradientSegment>(gradientLine.completeStops.size - 1)
        val gradientSublists = ArrayList<MutableList<GradientTriangle>>(gradientLine.completeStops.size - 1)

        gradientLine.completeStops.asSequence()
                .filterIndexed(GradientStopFilter(gradientLine))
                .forEachIndexed { index, _ ->
                    gradientSegments.add(makeSegment(item, gradientLine, index))
                    gradientSublists.add(LinkedList())
                }

        item.subPaths.forEach { poly ->
            // 2.0. map points onto segments.
            // 2.1. tessellate it.
            // 2.2. if edge is crossing some segments, we have to interpolate points on every segment's border.
            // 2.3. group the triangles by segment.

            val linearListOfPoints = mapPoints(poly, gradientLine)
            // For the current triangle, slot h collects, in walk order, the vertices and border
            // crossings lying in segment h, so it ends as the outline of the triangle's part
            // inside that segment.
            val half = Array<MutableList<PointF>?>(gradientLine.completeStops.size - 1, { null })
            val triangles = PolygonTriangulator.triangulate(poly.points, poly.holes)
            for (i in triangles.indices step 3) {
                // Slots are reused for every triangle, so they are cleared before each one.
                half.fill(null)
                var prev: SegmentPoint? = null
                var hasSegmentsAdded = false
                for (t in i..(i + 3)) { // Run by triangle's points and return to the first one to close the last edge.
                    // If neither of the first two edges crossed a border, all three vertices share
                    // one segment and the closing edge cannot cross one either. The walk stops
                    // here, and the triangle is copied whole into that slot.
                    if (t == (i + 3) && !hasSegmentsAdded) {
                        break
                    }

                    // Index i + 3 wraps back to i to close the third edge.
                    val pointIndex = if (t < (i + 3)) t else i
                    val srcPoint = linearListOfPoints[triangles[pointIndex]]

                    if (prev != null) {
                        if (addBoundaryPoints(half, srcPoint, prev, gradientLine)) {
                            hasSegmentsAdded = true
                        }
                    }

                    // The closing edge ends at the first point, which is already in its segment.
                    if (t == (i + 3)) break

                    // Each vertex goes to its startIndex segment; a vertex exactly on a border
                    // offset lands in the lower segment, because mapPoint takes the first interval
                    // that matches.
                    addPointToStop(srcPoint.point, half, srcPoint.startIndex)
                    prev = srcPoint
                }

                // Triangulate each segment's part of the triangle.
                for (h in half.indices) {
                    val halfPoints = half[h]
                    // A part with fewer than three points has no area to fill.
                    if (halfPoints == null || halfPoints.size < 3) {
                        continue
                    }

                    val segment = gradientSegments[h]

                    // Three points already form a triangle in walk order; larger parts are
                    // triangulated again, and the resulting indices refer to halfPoints.
                    if (halfPoints.size == 3) {
                        gradientSublists[h].add(GradientTriangle(halfPoints, segment))
                    } else {
                        val triangulate = PolygonTriangulator.triangulate(halfPoints)
                        for (f in triangulate.indices step 3) {
                            val points = listOf(
                                halfPoints[triangulate[f]],
                                halfPoints[triangulate[f + 1]],
                                halfPoints[triangulate[f + 2]])

                            gradientSublists[h].add(GradientTriangle(points, segment))
                        }
                    }
                }
            }
        }

        gradientSublists.forEachIndexed { i, triangles ->
            if (triangles.size > 0) {
                // Ids are the shape id * 10000 + index, so the keys order the triangles by item and
                // then by segment.
                trianglesByGradient.put(gradientSegments[i].id, triangles)
            }
        }
    }

    /**
     * SparseArray keeps keys ascending, so triangles are taken in id order. A batch is flushed at
     * 66666 triangles (199998 vertices), or once its gradient count leaves less than 10 units of
     * capacity. Stored triangles are never removed, so a second call rebuilds batches for every
     * item added so far.
     */
    fun buildBatches(): List<GradientBuffers> {
        val batches = LinkedList<GradientBuffers>()
        val currentSublist = LinkedList<GradientTriangle>()
        var currentTrianglesCount = 0

        for (i in 0 until trianglesByGradient.size()) {
            val key = trianglesByGradient.keyAt(i)
            val triangles = trianglesByGradient.valueAt(i)

            var location = 0
            while (triangles.size - location > 0) {
                // Counts one gradient entry per chunk, so a gradient split across two batches
                // counts in both.
                currentTrianglesCount += 1
                // at most 66666 triangles per batch
                val available = 66666 - currentSublist.size
                val needed = triangles.size - location
                val take = Math.min(available, needed)
                // A whole list is added as is; a partial chunk is a subList view, whose elements
                // addAll appends to currentSublist.
                val nextSublist =
                        if (take == triangles.size) triangles
                        else triangles.subList(location, location + take)

                location += take
                currentSublist.addAll(nextSublist)

                // Example: with 66000 triangles buffered, a gradient of 1000 gives take 666 and a
                // flush at 66666; its remaining 334 then start the next batch.
                if (currentSublist.size >= 66666) {
                    flushBatch(batches, currentSublist, currentTrianglesCount)
                    currentTrianglesCount = 0
                }
            }

            // Each gradient takes 10 units of capacity; flush once fewer than 10 are left.
            if (capacity - currentTrianglesCount * 10 < 10) {
                // Example: with capacity 95, the ninth gradient leaves 95 - 90 = 5, so the batch
                // is flushed.
                flushBatch(batches, currentSublist, currentTrianglesCount)
                currentTrianglesCount = 0
            }
        }

        // Flushes the remainder; nothing is emitted if no triangles are left.
        if (currentSublist.size > 0) {
            flushBatch(batches, currentSublist, currentTrianglesCount)
        }

        return batches
    }

    /**
     * Writes nine floats per triangle: x, y and gradient index for each of its three points. For
     * each run of equal segment ids it writes two floats per endpoint and three color channels per
     * stop color. Triangles arrive grouped by id, so comparing with the previous id numbers the
     * gradients 0, 1, 2 in order. Clears currentSublist so buildBatches can keep filling it.
     */
    private fun flushBatch(batches: MutableList<GradientBuffers>, currentSublist: MutableList<GradientMeshBuilder.GradientTriangle>, currentTrianglesCount: Int) {
        var lastId: Int? = null
        // Starts at -1 so the first gradient gets index 0.
        var gradientIndex = -1
        val pointBuffer = FloatBuffers.allocateFloatBuffer(currentSublist.size * 3 * 3)
        // Scratch array reused for each triangle's three vertices.
        val triangles = FloatArray(3 * 3)
        val startPts = FloatBuffers.allocateFloatBuffer(2 * currentTrianglesCount)
        val endPts = FloatBuffers.allocateFloatBuffer(2 * currentTrianglesCount)
        val startCs = FloatBuffers.allocateFloatBuffer(3 * currentTrianglesCount)
        val endCs = FloatBuffers.allocateFloatBuffer(3 * currentTrianglesCount)
        val start = FloatArray(2)
        val end = FloatArray(2)
        val sc = FloatArray(3)
        val ec = FloatArray(3)

        currentSublist.forEach {
            val id = it.gradient.id

            if (lastId == null || lastId != id) {
                start[0] = it.gradient.startPoint.x
                start[1] = it.gradient.startPoint.y
                startPts.put(start)

                end[0] = it.gradient.endPoint.x
                end[1] = it.gradient.endPoint.y
                endPts.put(end)

                sc[0] = ColorChannels.extractRed(it.gradient.startColor)
                sc[1] = ColorChannels.extractGreen(it.gradient.startColor)
                sc[2] = ColorChannels.extractBlue(it.gradient.startColor)
                startCs.put(sc)

                ec[0] = ColorChannels.extractRed(it.gradient.endColor)
                ec[1] = ColorChannels.extractGreen(it.gradient.endColor)
                ec[2] = ColorChannels.extractBlue(it.gradient.endColor)
                endCs.put(ec)

                lastId = id
                gradientIndex++
            }

            it.points.forEachIndexed { i, p ->
                triangles[3 * i + 0] = p.x
                triangles[3 * i + 1] = p.y
                // The index is stored as a float beside each vertex and selects this batch's
                // entries in the endpoint and color buffers.
                triangles[3 * i + 2] = gradientIndex.toFloat()
            }

            pointBuffer.put(triangles)
        }

        batches.add(GradientBuffers(
                VertexBuffer.FACTORY.create(pointBuffer, glContext),
                startPts, endPts, startCs, endCs))

        currentSublist.clear()
    }

    // It should mix polygon-clipping and linear color interpolation

    // Algorithm:
    // (1) build line and stops (add missing end stops)
    // (2) Map points onto line and determine border stops for every vertex,
    //     so it has position start <= end (stops).
    // (3) Go through the triangles' edges:
    //     if both points lie in the same segment, nothing is added;
    //     otherwise the edge's intersections with the segment borders
    //     are added to both neighbouring segments.
    //   If the point is located between borders, simply add it depending on its border segments.

    private fun distance(p1: PointF, p2: PointF): Float {
        val dx = p1.x - p2.x
        val dy = p1.y - p2.y
        return Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
    }

    /**
     * Moves p1 one unit perpendicular to the direction from p2 to p1, giving a second point on the
     * line through p1 orthogonal to that direction; p1 (5,0) and p2 (0,0) give (5,-1).
     */
    private fun offsetPerpendicular(p1: PointF, p2: PointF): PointF {
        val dx = (p1.x - p2.x).toDouble()
        val dy = (p1.y - p2.y).toDouble()
        val delta = Math.sqrt(dx * dx + dy * dy)
        return PointF((p1.x + dy / delta).toFloat(), (p1.y - dx / delta).toFloat())
    }

    /**
     * Returns the foot of the perpendicular from p onto the line through p1 and p2; u is p's
     * offset along the normal divided by the squared length. Example: p1 (0,0), p2 (10,0) and p
     * (3,4) give u = -0.4 and the result (3,0).
     */
    private fun projectPoint(p1: PointF, p2: PointF, p: PointF): PointF {
        val dy = (p2.y - p1.y).toDouble()
        val dx = (p2.x - p1.x).toDouble()
        val u = ((p.x - p1.x) * dy - (p.y - p1.y) * dx) / (dx * dx + dy * dy)
        return PointF((p.x - dy * u).toFloat(), (p.y + u * dx).toFloat())
    }

    /**
     * Gives the position of p's projection along the axis as a fraction of length, snapped to 0 or
     * 1 by the nearer end when it falls beyond either end. With length 10, projection (3,0) gives
     * 0.3, and projection (12,0) has d1 12 > 10, so it gives 1.
     */
    private fun relativeDistance(p1: PointF, p2: PointF, p: PointF, length: Float): Float {
        val projected = projectPoint(p1, p2, p)
        val d1 = distance(p1, projected)
        val d2 = distance(p2, projected)
        return if (d1 > length || d2 > length) {
            if (d1 < d2) 0f else 1f
        } else {
            d1 / length
        }
    }

    /**
     * Both branches give p1 + (p2 - p1) * offset on each axis; p1 (10,0), p2 (0,0) and offset 0.25
     * give x 7.5.
     */
    private fun interpolateStop(stop: GradientStop, p1: PointF, p2: PointF): PointF {
        val x = if (p1.x < p2.x)
            p1.x + (p2.x - p1.x) * stop.offset
        else
            (p1.x - p2.x) * (1 - stop.offset) + p2.x // inverse direction
        val y = if (p1.y < p2.y)
            p1.y + (p2.y - p1.y) * stop.offset
        else
            (p1.y - p2.y) * (1 - stop.offset) + p2.y

        return PointF(x, y)
    }

    /**
     * Writes each line as a x + b y = c and solves the pair by Cramer's rule; det is zero for
     * parallel lines.
     */
    private fun intersectLines(p1: PointF, p2: PointF, p3: PointF, p4: PointF): PointF {
        val a1 = (p2.y - p1.y)
        val b1 = (p1.x - p2.x)
        val c1 = p1.x * a1 + p1.y * b1
        val a2 = (p4.y - p3.y)
        val b2 = (p3.x - p4.x)
        val c2 = p3.x * a2 + p3.y * b2
        val det = a1 * b2 - a2 * b1

        val x = (b2 * c1 - b1 * c2) / det
        val y = (a1 * c2 - a2 * c1) / det

        return PointF(x, y)
    }

    /**
     * A stop's border is the line through the stop's point on the axis, perpendicular to the axis;
     * the edge p3-p4 is intersected with it.
     */
    private fun interpolateIntersection(stop: GradientStop, p1: PointF, p2: PointF, p3: PointF, p4: PointF): PointF {
        val s = interpolateStop(stop, p1, p2)
        val l4 = offsetPerpendicular(s, p1)
        return intersectLines(s, l4, p3, p4)
    }

    /**
     * Creates a slot's list on first use, so untouched segments stay null.
     */
    private fun addPointToStop(p: PointF, half: Array<MutableList<PointF>?>, index: Int) {
        var coords = half[index]
        if (coords == null) {
            coords = LinkedList()
            half[index] = coords
        }

        coords.add(p)
    }

    /**
     * Adds each stop border crossed by the edge from prev to point to both neighbouring segments,
     * in the order met from prev, and returns whether any was crossed. Going forward from
     * startIndex 0 to 2 adds the stop 1 crossing to segments 0 and 1, then the stop 2 crossing to
     * segments 1 and 2. Going back from endIndex 3 to 1 adds stop 2, then stop 1.
     */
    private fun addBoundaryPoints(half: Array<MutableList<PointF>?>, point: SegmentPoint, prev: SegmentPoint, lineProj: GradientLine): Boolean {
        if (point.startIndex == prev.startIndex) {
            // on one subsegment
            return false
        } else if (point.startIndex > prev.startIndex) {
            // forward, interpolate intersections from the end of prev to the start of point
            var i = prev.startIndex
            while (i < point.startIndex) {
                val intersection = interpolateIntersection(lineProj.completeStops[i + 1], lineProj.start, lineProj.end, point.point, prev.point)
                addPointToStop(intersection, half, i)
                addPointToStop(intersection, half, i + 1)
                i++
            }
        } else {
            // reverse, interpolate from the end of prev down to the end of point
            var i = prev.endIndex
            while (i > point.endIndex) {
                i--
                val intersection = interpolateIntersection(lineProj.completeStops[i], lineProj.start, lineProj.end, point.point, prev.point)
                addPointToStop(intersection, half, i - 1)
                addPointToStop(intersection, half, i)
            }
        }

        return true
    }

    /**
     * Outer ring first, then each hole in order; addItem looks up the triangulator's indices in
     * this list.
     */
    private fun mapPoints(poly: PolygonShape, layerProj: GradientMeshBuilder.GradientLine): List<SegmentPoint> {
        val count = poly.points.size + poly.holes.asSequence().map(PointCounter).sum()
        val points = ArrayList<SegmentPoint>(count)
        for (p in poly.points) {
            points.add(mapPoint(p, layerProj))
        }
        for (hole in poly.holes) {
            for (p in hole) {
                points.add(mapPoint(p, layerProj))
            }
        }
        return points
    }

    /**
     * Picks the first stop interval containing the relative distance d, and the last interval if
     * none matches. With offsets 0, 0.5 and 1, d 0.7 gives indices 1 and 2, while d 0.5 matches
     * the first interval and gives 0 and 1.
     */
    private fun mapPoint(p: PointF, layerProj: GradientMeshBuilder.GradientLine): SegmentPoint {
        val d = relativeDistance(layerProj.start, layerProj.end, p, layerProj.length)
        val coverage = layerProj.completeStops
        var endIndex = coverage.size - 1
        var startIndex = 0
        for ((i, stop) in coverage.withIndex()) {
            if (i < coverage.size - 1) {
                endIndex = i + 1
                val end = coverage[i + 1]
                if (d >= stop.offset && d <= end.offset) {
                    startIndex = i
                    break
                }
                startIndex = i
            } else {
                startIndex = i - 1
                endIndex = i
            }
        }

        return SegmentPoint(p, startIndex, endIndex)
    }

    /**
     * Example id: shape id 12 and index 3 give 120003. Ids stay distinct only while index <
     * 10000.
     */
    private fun makeSegment(item: PolyShapeData, layerProj: GradientMeshBuilder.GradientLine, index: Int): GradientMeshBuilder.GradientSegment {
        val prevStop = layerProj.completeStops[index]
        val stop = layerProj.completeStops[index + 1]
        // Segment endpoints are the axis points at its two stop offsets, so its gradient spans
        // only this interval.
        val start = if (index == 0) layerProj.start else interpolateStop(prevStop, layerProj.start, layerProj.end)
        val end = if (index + 1 == 0) layerProj.end else interpolateStop(stop, layerProj.start, layerProj.end)

        return GradientMeshBuilder.GradientSegment(item.id * 10000 + index, start, end, prevStop.color, stop.color)
    }

    /**
     * When a transform is present, it maps both endpoints in one array, and start and end are the
     * mapped points.
     */
    private fun readGradientLine(filltype: LinearGradientFillStyle): GradientMeshBuilder.GradientLine {
        val poly = GradientMeshBuilder.GradientLine()
        val transform = filltype.transform
        if (transform == null) {
            poly.start = PointF(filltype.startX, filltype.startY)
            poly.end = PointF(filltype.endX, filltype.endY)
        } else {
            val points = floatArrayOf(filltype.startX, filltype.startY, filltype.endX, filltype.endY)
            transform.mapPoints(points)

            poly.start = PointF(points[0], points[1])
            poly.end = PointF(points[2], points[3])
        }
        poly.completeStops = ensureEndStops(filltype.stops)
        poly.length = distance(poly.start, poly.end)

        return poly
    }

    /**
     * Pads the stops so offsets 0 and 1 exist, repeating the first or last color. Example: 0.2 red
     * and 0.8 blue become 0 red, 0.2 red, 0.8 blue and 1 blue, giving three segments whose outer
     * two are solid. Stops already starting at 0 and ending at 1 are returned unchanged.
     */
    private fun ensureEndStops(stops: List<GradientStop>?): List<GradientStop> {
        val first = stops?.first()
        val last = stops?.last()

        val requireStart = first?.offset != 0f
        val requireEnd = last?.offset != 1f
        if (!requireStart && !requireEnd) {
            return stops!!
        }

        val complete = LinkedList<GradientStop>(stops)

        if (requireStart) {
            complete.addFirst(GradientStop(0f, first?.color ?: Color.BLACK))
        }

        if (requireEnd) {
            complete.addLast(GradientStop(1f, last?.color ?: Color.BLACK))
        }

        return complete
    }

}
