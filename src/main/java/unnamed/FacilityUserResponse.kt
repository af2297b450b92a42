/*
 * Gson reads a user's id and employee name, and toString returns only EmployeeName when the object
 * is shown as text.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FacilityUserResponse(@SerializedName("UserId") val UserId: String, @SerializedName("EmployeeName") val EmployeeName: String){
    override fun toString(): String {
        return EmployeeName
    }
}
