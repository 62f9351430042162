/*
 * Bundles one request with its optional history and loaded preview for decoding.
 */
package com.obnenor.lowpoly.glide

import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.artpreview.PolyPreview

data class ArtGlideData(
    val artRequest: ArtRequest,
    val history: ArtHistory?,
    val preview: PolyPreview
)
