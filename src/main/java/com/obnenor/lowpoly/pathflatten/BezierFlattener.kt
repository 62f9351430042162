/*
 * Approximates quadratic and cubic Bézier curves by point lists for a given scale. Each call
 * splits the curve recursively at its middle and stores a point in a PointTreeNode once a piece is
 * flat within 1/scale. It then reads the tree in order and brackets those points with the curve's
 * end points. Each flat piece adds its own midpoint, not its end points. Left halves go into left
 * children, so the in-order read runs from start to end.
 */
package com.obnenor.lowpoly.pathflatten

import android.graphics.PointF
import java.util.LinkedList

class BezierFlattener {

    fun flattenCubic(p0: PointF, p1: PointF, p2: PointF, p3: PointF, scale: Float): List<PointF> {
        // Flatness is tested on squared values, so the square of 1/scale is passed down, e.g.
        // scale 15 gives 1/225.
        val tolerance = 1f / scale
        val root = PointTreeNode<PointF>()
        subdivideCubic(root, p0.x, p0.y, p1.x, p1.y, p2.x, p2.y, p3.x, p3.y, tolerance * tolerance, 0)
        val result = LinkedList<PointF>()
        result.add(p0)
        result.addAll(root.toList())
        result.add(p3)
        return result
    }

    /**
     * Depth 0 skips the flatness test, so the root never holds a point; a flat cubic yields p0,
     * its points at t = 0.25 and t = 0.75, then p3.
     */
    private fun subdivideCubic(node: PointTreeNode<PointF>, x0: Float, y0: Float, x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float, ratioSquare: Float, depth: Int) {
        // Calls at depth 9 add no point, so a curve gives at most 256 interior points, and a piece
        // still not flat at depth 8 contributes nothing.
        if (depth > 8)
            return
        val half = 0.5f
        // De Casteljau split at t = 0.5: the midpoints of the control polygon become both halves'
        // control points, and xMid, yMid is the curve point at t = 0.5.
        val x01 = (x0 + x1) * half
        val y01 = (y0 + y1) * half
        val xBC = (x1 + x2) * half
        val yBC = (y1 + y2) * half
        val x23 = (x2 + x3) * half
        val y23 = (y2 + y3) * half
        val xABC = (x01 + xBC) * half
        val yABC = (y01 + yBC) * half
        val xBCD = (xBC + x23) * half
        val yBCD = (yBC + y23) * half

        val xMid = (xABC + xBCD) * half
        val yMid = (yABC + yBCD) * half

        val epsilon = 1.1920929E-7f
        if (depth > 0) {
            val dx = x3 - x0
            val dy = y3 - y0
            // Each cross product is a control point's distance from the chord times the chord
            // length, so comparing with length times ratioSquare checks the distance against the
            // tolerance without square roots.
            val d1 = Math.abs((x1 - x3) * dy - (y1 - y3) * dx)
            val d2 = Math.abs((x2 - x3) * dy - (y2 - y3) * dx)
            val length = dx * dx + dy * dy
            if (d1 > epsilon && d2 > epsilon) {
                // E.g. at scale 15, distances 0.05 and 0.01 sum to 0.06, within 1/15, so the piece
                // is flat.
                val d = d1 + d2
                if (d * d <= length * ratioSquare) {
                    node.setValue(PointF(xMid, yMid))
                    return
                }
            } else if (d1 > epsilon) {
                if (d1 * d1 <= length * ratioSquare) {
                    node.setValue(PointF(xMid, yMid))
                    return
                }
            } else if (d2 > epsilon) {
                if (d2 * d2 <= length * ratioSquare) {
                    node.setValue(PointF(xMid, yMid))
                    return
                }
            } else {
                // Both control points lie on the chord: compare the midpoint with the chord centre
                val dx2 = xMid - (x0 + x3) * half
                val dy2 = yMid - (y0 + y3) * half
                // Squared distance against the squared tolerance, so no square root is needed.
                if (dx2 * dx2 + dy2 * dy2 <= ratioSquare) {
                    node.setValue(PointF(xMid, yMid))
                    return
                }
            }
        }

        // The left half is recursed first and stored on the left, keeping points in curve order.
        val left = node.getOrCreateLeft()
        subdivideCubic(left, x0, y0, x01, y01, xABC, yABC, xMid, yMid, ratioSquare, depth + 1)

        val right = node.getOrCreateRight()
        subdivideCubic(right, xMid, yMid, xBCD, yBCD, x23, y23, x3, y3, ratioSquare, depth + 1)
    }

    /**
     * Works as flattenCubic does for one control point, returning p0, the interior points, then
     * p2.
     */
    fun flattenQuadratic(p0: PointF, p1: PointF, p2: PointF, scale: Float): List<PointF> {
        val tolerance = 1f / scale
        val root = PointTreeNode<PointF>()
        subdivideQuadratic(root, p0.x, p0.y, p1.x, p1.y, p2.x, p2.y, tolerance * tolerance, 0)
        val result = LinkedList<PointF>()
        result.add(p0)
        result.addAll(root.toList())
        result.add(p2)
        return result
    }

    private fun subdivideQuadratic(node: PointTreeNode<PointF>, x0: Float, y0: Float, x1: Float, y1: Float, x2: Float, y2: Float,
            ratioSquare: Float, depth: Int) {
        // Depth 9 adds no point, which caps a quadratic at 256 interior points.
        if (depth > 8)
            return
        val half = 0.5f
        val x01 = (x0 + x1) * half
        val y01 = (y0 + y1) * half
        val xBC = (x1 + x2) * half
        val yBC = (y1 + y2) * half
        val xABC = (x01 + xBC) * half
        val yABC = (y01 + yBC) * half

        val epsilon = 1.1920929E-7f
        val dx = x2 - x0
        val dy = y2 - y0
        // The control point's distance from the chord times the chord length; its square is
        // compared with length times the squared tolerance.
        val d = Math.abs((x1 - x2) * dy - (y1 - y2) * dx)
        val length = dx * dx + dy * dy
        // Unlike the cubic case this test also runs at depth 0, so a flat quadratic yields only
        // its t = 0.5 point between the ends.
        if (d > epsilon) {
            if (d * d <= length * ratioSquare) {
                node.setValue(PointF(xABC, yABC))
                return
            }
        } else {
            val dx2 = xABC - (x0 + x2) * half
            val dy2 = yABC - (y0 + y2) * half
            if (dx2 * dx2 + dy2 * dy2 <= ratioSquare) {
                node.setValue(PointF(xABC, yABC))
                return
            }
        }
        val left = node.getOrCreateLeft()
        subdivideQuadratic(left, x0, y0, x01, y01, xABC, yABC, ratioSquare, depth + 1)

        val right = node.getOrCreateRight()
        subdivideQuadratic(right, xABC, yABC, xBC, yBC, x2, y2, ratioSquare, depth + 1)
    }
}
