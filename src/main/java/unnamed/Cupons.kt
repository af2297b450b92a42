/*
 * Gson model of a coupon's title, description and integer price from JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Cupons(
    @SerializedName("title") val title : String,
    @SerializedName("description") val description : String,
    @SerializedName("price") val price : Int
)
