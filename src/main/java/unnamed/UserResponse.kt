/*
 * Carries one employee movement record as Gson reads it from JSON; each @SerializedName string,
 * not the property name, picks the JSON key. Coordinates, dates, times and Estimate_km all stay
 * strings, and no code here parses them.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UserResponse(
    @SerializedName("LocationAddress")
    val LocationAddress: String,
    @SerializedName("Latitude")
    val Latitude: String,
    @SerializedName("Longitude")
    val Longitude: String,
    @SerializedName("EmployeeCode")
    val EmployeeCode: String,
    @SerializedName("EmployeeName")
    val EmployeeName: String,
    @SerializedName("MobileNo")
    val MobileNo: String,
    @SerializedName("FromLocation")
    val FromLocation: String,
    @SerializedName("ToLocation")
    val ToLocation: String,
    @SerializedName("CheckOutLocationAddress")
    val CheckOutLocationAddress: String,
    @SerializedName("Reason")
    val Reason: String,
    @SerializedName("MovementDate")
    val MovementDate: String,
    @SerializedName("Estimate_km")
    val Estimate_km: String,
    @SerializedName("MovementTime")
    val MovementTime: String,
    @SerializedName("CheckoutTime")
    val CheckoutTime: String
) {
    /**
     * Yields only EmployeeName, so anything printing this object shows just the name.
     */
    override fun toString(): String {
        return EmployeeName
    }
}
