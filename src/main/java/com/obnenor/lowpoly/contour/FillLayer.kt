/*
 * Draws the fills of visible shapes as triangles in two passes. loadItems creates the mesh
 * builders and sends each visible item either to a solid mesh or to a gradient batch. draw then
 * renders every solid mesh from interleaved position and color data, followed by every gradient
 * batch, which gets uniform arrays of start and end points and colors. updateItems deletes the GPU
 * buffers of the old lists and rebuilds both lists from the new items with the same builders. The
 * shader programs and the uniform-vector limit are created lazily, on their first use.
 */
package com.obnenor.lowpoly.contour

import android.opengl.GLES20
import com.obnenor.lowpoly.game.graphic.core.PolyRenderer
import com.obnenor.lowpoly.game.graphic.core.PolyShapeData
import com.obnenor.lowpoly.gradient.GradientBuffers
import com.obnenor.lowpoly.gradient.GradientMeshBuilder
import com.obnenor.lowpoly.gradient.Mesh
import com.obnenor.lowpoly.gradient.TriangleMeshBuilder
import geometry.path.FillType
import timber.log.Timber

class FillLayer(renderer: PolyRenderer) : BaseLayer(renderer) {

    /**
     * Each program is compiled on its first access, in the first draw that has a batch of that
     * kind.
     */
    private val solidProgramLazy = lazy(FillProgramFactory(this))
    private val gradientProgramLazy = lazy(LinearGradientProgramFactory(this))

    private val maxArrayComponentsLazy = lazy(MaxVertexUniformVectorsQuery.instance)
    private lateinit var gradientComputer: GradientMeshBuilder
    private lateinit var solidComputer: TriangleMeshBuilder

    private var solidBatches = emptyList<Mesh>()
    private var gradientBatches = emptyList<GradientBuffers>()

    /**
     * First read in loadItems, which runs MaxVertexUniformVectorsQuery.instance once and passes
     * the result to GradientMeshBuilder.
     */
    internal val maxAllowedArrayComponents by maxArrayComponentsLazy

    /**
     * Must run before updateItems, because the builders are lateinit and fillDrawingLists uses
     * them even when the list is empty.
     */
    override fun loadItems(items: List<PolyShapeData>) {
        super.loadItems(items)
        gradientComputer = GradientMeshBuilder(maxAllowedArrayComponents, programBinder)
        solidComputer = TriangleMeshBuilder(programBinder)
        fillDrawingLists(items)
    }

    private fun fillDrawingLists(items: List<PolyShapeData>) {
        items.asSequence().filter(VisibleFilter.instance::test).forEach { item ->
            val fillable = item.style.fill
            // Solid fills and radial-gradient fills both go to the triangle builder; every other
            // fill type goes to the gradient builder.
            if (fillable.fillType == FillType.Solid || fillable.fillType === FillType.RadialGradient) {
                solidComputer.addItem(item)
            } else {
                gradientComputer.addItem(item)
            }
        }

        // Both lists are overwritten here, so the buffers of the previous lists must already be
        // deleted, as updateItems does.
        solidBatches = solidComputer.buildMeshes()
        gradientBatches = gradientComputer.buildBatches()

        Timber.d("Fill, Drawing lists: solid=${solidBatches.size}  gradient=${gradientBatches.size}")
    }

    override fun updateItems(items: List<PolyShapeData>) {
        super.updateItems(items)
        // Destructuring takes the first component of each old mesh and batch, which is its vertex
        // buffer. Deleting these frees the previous GPU buffers before new ones are built.
        solidBatches.forEach { (vertices) -> vertices.delete() }
        gradientBatches.forEach { (vertices) ->
            vertices.delete()
        }
        fillDrawingLists(items)
    }

    override fun draw() {
        // Nothing to draw
        if (solidBatches.isEmpty() && gradientBatches.isEmpty()) return

        solidBatches.forEach { (vertices) ->
            // Draw Solid vertices
            programBinder.useProgram(solidProgram)
            programBinder.bindBuffer(vertices)

            // Solid vertices are interleaved as x, y, r, g, b. STRIDE is 5 floats, which is 20
            // bytes, and color starts POSITION_BYTES = 8 bytes into each vertex.
            GLES20.glVertexAttribPointer(solidProgram.getAttribLocation("position"), POSITION_COMPONENT_COUNT, GLES20.GL_FLOAT, false, STRIDE, 0)
            GLES20.glEnableVertexAttribArray(solidProgram.getAttribLocation("position"))

            GLES20.glVertexAttribPointer(solidProgram.getAttribLocation("color"), COLOR_COMPONENT_COUNT, GLES20.GL_FLOAT, false, STRIDE, POSITION_BYTES)
            GLES20.glEnableVertexAttribArray(solidProgram.getAttribLocation("color"))

            // The attribute pointers keep referring to the buffer that was bound when they were
            // set, so unbinding it before the draw call does not change what is drawn.
            programBinder.unbindBuffer()

            GLES20.glUniformMatrix4fv(solidProgram.getUniformLocation("matrix"), 1, false, matrix, 0)
            // Passes count / 5 as the vertex count, 5 being the floats in one interleaved vertex.
            // For example, a count of 30 gives 6 vertices, which is two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.count / FLOATS_PER_TRIANGLE)
        }

        gradientBatches.forEach { batch ->
            val (vertices, startPoints, endPoints, startColors, endColors) = batch
            programBinder.useProgram(gradientProgram)

            programBinder.bindBuffer(vertices)

            // Gradient vertices carry three position components each
            GLES20.glVertexAttribPointer(gradientProgram.getAttribLocation("position"), 3, GLES20.GL_FLOAT, false, 0, 0)
            GLES20.glEnableVertexAttribArray(gradientProgram.getAttribLocation("position"))
            programBinder.unbindBuffer()

            // rewind moves each buffer's position back to 0, so GL reads the array from its start
            // even if an earlier frame left the position elsewhere.
            startPoints.rewind()
            // Element counts come from each buffer's capacity. A startPoints buffer of 8 floats
            // uploads 4 vec2 values, while the color buffers are divided by 3 because they hold
            // vec3 values.
            GLES20.glUniform2fv(gradientProgram.getUniformLocation("startPoints"), startPoints.capacity() / 2, startPoints)

            endPoints.rewind()
            GLES20.glUniform2fv(gradientProgram.getUniformLocation("endPoints"), endPoints.capacity() / 2, endPoints)

            startColors.rewind()
            GLES20.glUniform3fv(gradientProgram.getUniformLocation("startColors"), startColors.capacity() / 3, startColors)

            endColors.rewind()
            GLES20.glUniform3fv(gradientProgram.getUniformLocation("endColors"), endColors.capacity() / 3, endColors)

            GLES20.glUniformMatrix4fv(gradientProgram.getUniformLocation("matrix"), 1, false, matrix, 0)
            // viewResolution receives the renderer's current width and height on every draw.
            GLES20.glUniform2f(gradientProgram.getUniformLocation("viewResolution"),
                    width, height)
            // Gradient vertices are 3 tightly packed floats (stride 0), so count / 3 vertices are
            // drawn.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.count / 3)
        }
    }

    companion object {
        private const val FLOATS_PER_TRIANGLE = 5
        private const val POSITION_COMPONENT_COUNT = 2
        private const val COLOR_COMPONENT_COUNT = 3
        private const val BYTES_PER_FLOAT = 4
        private const val POSITION_BYTES = POSITION_COMPONENT_COUNT * BYTES_PER_FLOAT
        private const val STRIDE = (POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT) * BYTES_PER_FLOAT
    }

    private val solidProgram by solidProgramLazy
    private val gradientProgram by gradientProgramLazy
}
