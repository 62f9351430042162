/*
 * Groups artwork ids under a category id, its title key and resolved title.
 */
package com.obnenor.lowpoly.data.model

data class ArtCategory(
        val id: String,
        val titleKey: String,
        val title: String,
        val arts: List<String>
)
