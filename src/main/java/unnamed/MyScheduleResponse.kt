/*
 * Holds one Gson-parsed schedule entry; SerializedName maps JSON keys, such as EmployeeName, onto
 * differently named properties.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MyScheduleResponse(
    @SerializedName("EmployeeName") val EMPNAME: String,
    @SerializedName("PlanDate") val PlanDate: String,
    @SerializedName("PlanToDate") val PlanToDate: String,
    @SerializedName("ActivityName") val ActivityName: String,
    @SerializedName("Remarks") val Remarks: String,
    @SerializedName("status") val status: String? = null
) {
    /**
     * String conversion yields only the activity name.
     */
    override fun toString(): String = ActivityName
}
