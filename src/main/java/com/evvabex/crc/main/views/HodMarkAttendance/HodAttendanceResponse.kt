package com.evvabex.crc.main.views.HodMarkAttendance

import com.google.gson.annotations.SerializedName

/**
 * One answer shape for the HOD's day summary (counts of a facility), its employees, and a mark.
 */
data class HodAttendanceResponse(
    @SerializedName("Total") val total: String?,
    @SerializedName("Present") val present: String?,
    @SerializedName("Absent") val absent: String?,
    @SerializedName("Leave") val leave: String?,
    @SerializedName("FacilityId") val facilityId: String?,
    @SerializedName("Response") val response: String?,
    @SerializedName("UserId") val userId: String,
    @SerializedName("EmployeeName") val employeeName: String?,
    @SerializedName("EmployeeCode") val employeeCode: String?,
    @SerializedName("MobileNo") val mobileNo: String?,
    @SerializedName("Facility") val facility: String?,
    @SerializedName("Reporting") val reporting: String?,
    @SerializedName("Status") var status: String?,
    @SerializedName("StatusByHod") val statusByHod: String?
)
