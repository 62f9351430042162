/*
 * Bundles a list of geometry shapes with a width and height.
 */
package com.obnenor.lowpoly.artpreview

import geometry.path.Shape

data class PolyPreview(
    val shapes: List<Shape>,
    val width: Int,
    val height: Int
)
