/*
 * Gson reads the LocationAddress field, and toString returns that address text alone.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LastLocationResponse(@SerializedName("LocationAddress") val LocationAddress: String){
    override fun toString(): String {
        return LocationAddress
    }
}
