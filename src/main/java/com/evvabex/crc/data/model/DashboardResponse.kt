package com.evvabex.crc.data.model

import com.google.gson.annotations.SerializedName

/**
 * The dashboard's counts as text, the terms flag, the approver flags and the profile picture.
 */
data class DashboardResponse(
    @SerializedName("TotalAttendance") val totalAttendance: String?,
    @SerializedName("TotalConveyance") val totalConveyance: String?,
    @SerializedName("LeavePlan") val leavePlan: String?,
    @SerializedName("Schedule") val schedule: String?,
    @SerializedName("Productivity") val productiviy: String?,
    @SerializedName("TotalMovement") val totalMovement: String?,
    @SerializedName("IsAccepted") val isAccepted: String?,
    @SerializedName("AttendanceHod") val attendanceHod: Int?,
    @SerializedName("ConveyanceHead") val conveyanceHead: Int?,
    @SerializedName("ProfileImg") val profileImg: String?,
    @SerializedName("status") val status: String?
)
