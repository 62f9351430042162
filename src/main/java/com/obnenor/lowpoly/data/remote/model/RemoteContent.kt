/*
 * Top-level Gson model of the remote content, holding the categories and the new and top lists.
 */
package com.obnenor.lowpoly.data.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RemoteContent {
    @SerializedName("categories") val categories: List<RemoteCategory> = listOf()
    /**
     * If a key is missing, its list stays empty.
     */
    @SerializedName("new") var newArtworks: List<String> = listOf()
    @SerializedName("top") var topArtworks: List<String> = listOf()
}
