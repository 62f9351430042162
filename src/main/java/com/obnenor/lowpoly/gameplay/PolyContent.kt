/*
 * Holds the loaded art image, its saved history steps and the shapes not yet filled.
 */
package com.obnenor.lowpoly.gameplay

import com.obnenor.lowpoly.artpreview.PolyImage
import com.obnenor.lowpoly.artpreview.PolyShape

data class PolyContent(
    val image: PolyImage,
    val history: List<Int>,
    val notFilledShapes: List<PolyShape>
)
