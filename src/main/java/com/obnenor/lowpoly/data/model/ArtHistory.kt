/*
 * Pairs an artwork id with two integer lists named steps and order.
 */
package com.obnenor.lowpoly.data.model

data class ArtHistory(
        val artId: String,
        val steps: List<Int>,
        val order: List<Int>
)
