/*
 * Triangulates a polygon, with optional holes, using earcut4j and returns vertex indices, three
 * per triangle. The points are flattened into x,y doubles, with the outer ring first and then each
 * hole in turn.
 */
package com.obnenor.lowpoly.gradient

import android.graphics.PointF
import earcut4j.Earcut

object PolygonTriangulator {
    fun triangulate(points: List<PointF>, holes: List<List<PointF>>? = null): List<Int> {
        // An empty holes list is handled the same way as null.
        return if (holes == null || holes.isEmpty()) {
            var index = 0
            val coordinates = DoubleArray(points.size * 2)
            points.forEach {
                coordinates[index * 2] = it.x.toDouble()
                coordinates[index * 2 + 1] = it.y.toDouble()
                index++
            }

            Earcut.earcut(coordinates)
        } else {
            var index = 0
            val resultCoordinateCount = points.size + holes.map { it.size }.sum()

            val coordinates = DoubleArray(resultCoordinateCount * 2)
            val holeIndices = IntArray(holes.size)

            points.forEach {
                coordinates[index++] = it.x.toDouble()
                coordinates[index++] = it.y.toDouble()
            }

            // Each hole's start is stored as a vertex index, which is half the double index. For
            // example, 4 outer points with holes of 3 and 5 points give [4, 7].
            holes.forEachIndexed { holeIndex, list ->
                holeIndices[holeIndex] = index / 2

                list.forEach {
                    coordinates[index++] = it.x.toDouble()
                    coordinates[index++] = it.y.toDouble()
                }
            }

            Earcut.earcut(coordinates, holeIndices, 2)
        }
    }
}
