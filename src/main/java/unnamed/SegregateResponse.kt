/*
 * Gson model of a reply holding only a status string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SegregateResponse(
    @SerializedName("status") val status: String
)
