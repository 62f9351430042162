/*
 * Gson model of one category and its artworks, with an id derived from the name.
 */
package com.obnenor.lowpoly.data.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Locale

@Keep
class RemoteCategory {
    @SerializedName("name") var name: String = ""
    @SerializedName("order") var order: Int = 0
    @SerializedName("localization_id") var localizationId: String = "category"
    @SerializedName("artworks") val artworks: List<RemoteArt> = listOf()

    /**
     * Locale.US keeps the id the same on every device, so "Animals" becomes "animals".
     */
    val categoryId: String get() = name.toLowerCase(Locale.US)
}
