/*
 * Gson model holding the JSON TotalFiles count, kept as a String.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BarcodeResponse(
    @SerializedName("TotalFiles") val TotalFiles : String
)
