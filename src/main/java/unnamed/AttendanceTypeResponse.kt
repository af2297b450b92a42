/*
 * A choice of attendance type; toString lets a spinner show its name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AttendanceTypeResponse(
    @SerializedName("AttendanceTypeId") val AttendanceTypeId: String,
    @SerializedName("AttendanceType") val AttendanceType: String
) {
    override fun toString(): String = AttendanceType
}
