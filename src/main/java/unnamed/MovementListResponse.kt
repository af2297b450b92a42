/*
 * One movement record as the server lists it, read by Gson. Most fields may be null, but code,
 * task, from-location and reason are declared non-null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MovementListResponse(
    @SerializedName("MovementCode") val movementCode: String,
    @SerializedName("TaskName") val taskName: String,
    @SerializedName("FromLocation") val fromLocation: String,
    @SerializedName("ToLocation") val toLocation: String?,
    @SerializedName("Reason") val reason: String,
    @SerializedName("MovementDate") val movementDate: String?,
    @SerializedName("MovementTime") val movementTime: String?,
    @SerializedName("CheckoutTime") val checkoutTime: String?,
    @SerializedName("Estimate_KM") val estimate_KM: String?
)
