/*
 * Type-1 command handled one per frame, carrying an image and a list of shape ints; its subject
 * starts at false.
 */
package com.obnenor.lowpoly.processing.command

import com.obnenor.lowpoly.artpreview.PolyImage
import com.obnenor.lowpoly.gl.GlCommand.ProcessMode

class FilledShapesCommand(polyImage: PolyImage, filledShapes: List<Int>) : SubjectCommand<Boolean>(1, ProcessMode.OneByFrame) {
    val polyImage: PolyImage
    val filledShapes: List<Int>

    init {
        this.polyImage = polyImage
        this.filledShapes = filledShapes
    }

    override fun compute(): Boolean = false
}
