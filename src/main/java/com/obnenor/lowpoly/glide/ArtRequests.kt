/*
 * Builds a default ArtRequest for an art, using the preview_contour colour resource for its
 * unfilled polygons.
 */
package com.obnenor.lowpoly.glide

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.data.model.Art

fun Art.simpleRequest(context: Context): ArtRequest {
    // Passing a null theme resolves the colour without theme attributes.
    @ColorInt val color = ResourcesCompat.getColor(
        context.resources,
        R.color.preview_contour,
        null)
    return ArtRequest(this, color)
}
