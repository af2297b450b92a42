package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A movement offered in the conveyance and productivity spinners, which show its code.
 */
data class MovementResponse(
    @SerializedName("MovementId") val movementId: String,
    @SerializedName("MovementCode") val movementCode: String,
    @SerializedName("MovementDate") val movementDate: String?,
    @SerializedName("Remark") val remark: String?,
    @SerializedName("FromLocation") val fromLocation: String?,
    @SerializedName("ToLocation") val toLocation: String?
) {
    override fun toString(): String = movementCode
}
