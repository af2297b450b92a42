/*
 * Gson model of a save reply carrying its status and SaveId.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SaveResponse(
    @SerializedName("status") val status: String,
    @SerializedName("SaveId") val SaveId: String
)
