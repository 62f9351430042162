/*
 * Pairs an art with the colour its unfilled polygons are drawn in.
 */
package com.obnenor.lowpoly.glide

import androidx.annotation.ColorInt
import com.obnenor.lowpoly.data.model.Art

data class ArtRequest(
    val art: Art,
    @ColorInt val color: Int
)
