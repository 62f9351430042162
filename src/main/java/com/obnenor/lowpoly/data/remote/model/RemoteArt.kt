/*
 * Gson maps one artwork object from the remote JSON onto these fields by their serialized names.
 */
package com.obnenor.lowpoly.data.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RemoteArt {
    @SerializedName("id") var id : Int = 0
    @SerializedName("name") var name : String = ""
    @SerializedName("order") var order : Int = 0
    @SerializedName("top_order") var topOrder: Int = 0
    @SerializedName("new_order") var newOrder : Int = 0
    @SerializedName("cdn_img_url") var imageUrl: String = ""
    /**
     * If the JSON omits "premium", the initializer leaves this true.
     */
    @SerializedName("premium") val isPremium: Boolean = true
    /**
     * Both dates stay as raw nullable strings and are not parsed here.
     */
    @SerializedName("updated_at") var updateDate: String? = null
    @SerializedName("created_at") var createDate: String? = null
}
