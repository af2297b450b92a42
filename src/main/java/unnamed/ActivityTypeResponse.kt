/*
 * Gson-mapped activity type whose toString returns ActivityName alone, so text rendering hides the
 * ID.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ActivityTypeResponse(
    @SerializedName("ActivityName") val ActivityName : String,
    @SerializedName("ActivityTypeId") val ActivityTypeId : String
) {
    override fun toString(): String {
        return ActivityName
    }
}
