/*
 * One leave request read by Gson: who asked, the date range, the reason and the approval. All
 * fields are nullable for absent keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MyLeaveResponse(
    @SerializedName("Id") val id: String?,
    @SerializedName("UserId") val userId: String?,
    @SerializedName("EmployeeName") val employeeName: String?,
    @SerializedName("FromDate") val fromDate: String?,
    @SerializedName("ToDate") val toDate: String?,
    @SerializedName("Reason") val reason: String?,
    @SerializedName("ApprovedBy") val approvedBy: String?,
    @SerializedName("ApprovedStatus") val approvedStatus: String?
)
