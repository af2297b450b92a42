/*
 * Gson reads a facility's id and name, and toString returns only FacilityName when the object is
 * shown as text.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FacilityResponse(@SerializedName("FacilityId") val FacilityId: String, @SerializedName("FacilityName") val FacilityName: String){
    override fun toString(): String {
        return FacilityName
    }
}
