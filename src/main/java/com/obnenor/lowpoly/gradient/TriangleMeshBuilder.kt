/*
 * Turns polygon items into flat-colored triangles and uploads them as meshes. addItem triangulates
 * each sub-path with PolygonTriangulator, and all of an item's triangles share one color.
 * buildMeshes packs every triangle added so far into meshes of at most 40000 triangles. Triangles
 * and seen ids are never cleared, so calling buildMeshes again uploads everything again.
 */
package com.obnenor.lowpoly.gradient

import android.graphics.Color
import android.graphics.PointF
import android.util.SparseBooleanArray
import geometry.path.FillType
import geometry.path.RadialGradientFillStyle
import geometry.path.SolidFillStyle
import com.obnenor.lowpoly.processing.color.ColorChannels
import com.obnenor.lowpoly.processing.color.FloatBuffers
import com.obnenor.lowpoly.game.graphic.core.PolyShapeData
import com.obnenor.lowpoly.game.graphic.core.PolygonShape
import com.obnenor.lowpoly.gl.GlStateCache
import com.obnenor.lowpoly.gl.VertexBuffer
import java.util.LinkedList

class TriangleMeshBuilder(private val glContext: GlStateCache) {
    private val triangles: MutableList<Triangle> = LinkedList()
    /**
     * Holds the ids already added. A missing key reads as false.
     */
    private val addedItems = SparseBooleanArray()

    /**
     * Only the first item seen with a given shape id is added; later items with the same id
     * are skipped.
     */
    fun addItem(item: PolyShapeData) {
        if (addedItems[item.id])
            return

        addedItems.put(item.id, true)

        val fillStyle = item.style.fill
        // A solid fill uses its color. Any other fill uses its first gradient stop's color, or
        // black when stops is null.
        val color = when (fillStyle.fillType) {
            FillType.Solid -> (fillStyle as SolidFillStyle).color
            else -> (fillStyle as RadialGradientFillStyle).stops?.get(0)?.color ?: Color.BLACK
        }

        item.subPaths.forEach {
            val triangleIndices = PolygonTriangulator.triangulate(it.points, it.holes)

            // The indices come in threes, and they refer to the outer ring followed by the holes
            // in order.
            for (i in triangleIndices.indices step 3) {
                val trianglePoints = LinkedList<PointF>()
                trianglePoints += it.pointAt(triangleIndices[i])
                trianglePoints += it.pointAt(triangleIndices[i + 1])
                trianglePoints += it.pointAt(triangleIndices[i + 2])
                triangles += Triangle(trianglePoints, color)
            }
        }
    }

    private fun PolygonShape.pointAt(index: Int): PointF {
        return pointAt(index, points, holes)
    }

    /**
     * Maps a joined index back to its point. With 4 outer points and holes of 3 and 5, index 8
     * leaves 4 after the outer ring, then 1 after the first hole, so it returns point 1 of the
     * second hole.
     */
    private fun pointAt(index: Int, points: List<PointF>, holes: List<List<PointF>>): PointF {
        if (index < points.size) {
            return points[index]
        } else {
            var remainingIndex = index - points.size

            holes.forEach {
                if (remainingIndex < it.size) {
                    return it[remainingIndex]
                } else {
                    remainingIndex -= it.size
                }
            }
        }

        throw IndexOutOfBoundsException("Fail")
    }

    fun buildMeshes(): List<Mesh> {
        val meshes = LinkedList<Mesh>()
        var fromIndex = 0
        // For example, 90000 triangles give meshes of 40000, 40000 and 10000 triangles.
        while (triangles.size - fromIndex > 0) {
            // at most 40000 triangles per mesh
            val count = minOf(triangles.size - fromIndex, 40000)
            val triangles = if (count == triangles.size) triangles else triangles.subList(fromIndex, fromIndex + count)
            fromIndex += count
            uploadTriangles(triangles, meshes)
        }
        return meshes
    }

    private fun uploadTriangles(source: List<Triangle>, meshes: MutableList<Mesh>) {
        // 3 vertices per triangle, each vertex is x, y, red, green, blue
        val buffer = FloatBuffers.allocateFloatBuffer(source.size * 3 * 5)
        val triangleData = FloatArray(15)

        for (triangle in source) {
            var index = 0
            triangle.points.forEach {
                triangleData[index++] = it.x
                triangleData[index++] = it.y

                triangleData[index++] = ColorChannels.extractRed(triangle.color)
                triangleData[index++] = ColorChannels.extractGreen(triangle.color)
                triangleData[index++] = ColorChannels.extractBlue(triangle.color)
            }

            buffer.put(triangleData)
        }

        meshes += Mesh(VertexBuffer.FACTORY.create(buffer, glContext))
    }

    /**
     * Holds three corner points and the ARGB color they share.
     */
    class Triangle(val points: List<PointF>, val color: Int)
}
