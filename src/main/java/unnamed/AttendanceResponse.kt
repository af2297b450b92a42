package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A day's punches; LogOutUser answers with logOutStatus alone.
 */
data class AttendanceResponse(
    @SerializedName("PunchDate") val punchDate: String?,
    @SerializedName("PunchIn") val punchIn: String?,
    @SerializedName("PunchOut") val punchOut: String?,
    @SerializedName("LocationAddress") val locationAddress: String?,
    @SerializedName("ApprovedBy") val approvedby: String?,
    @SerializedName("ApprovedDate") val approveddate: String?,
    @SerializedName("HodStatus") val hodStatus: String?,
    @SerializedName("AttendanceBy") val attendnceBy: String?,
    @SerializedName("LogoutLocation") val logoutLocation: String?,
    @SerializedName("logOutStatus") val logOutStatus: String?
)
