/*
 * Holds one ticket record that Gson decodes, with each property bound to a JSON key through
 * SerializedName; every value arrives as a nullable String.
 */
package com.evvabex.crc.main.views.ticket

import com.google.gson.annotations.SerializedName

/**
 * Gson matches keys case-sensitively, so "Status" and lowercase "status" fill separate fields, the
 * latter kept as response_status; "Completed" and "Pending" fill the totals CompleteTotal and
 * PendingTotal as strings.
 */
data class TicketResponse (
    @SerializedName("Complaint_No") val Complaint_No : String?,
    @SerializedName("ComplaintType") val ComplaintType : String?,
    @SerializedName("Priority") val Priority : String?,
    @SerializedName("Remark") val Remark : String?,
    @SerializedName("ProcessStart") val ProcessStart : String?,
    @SerializedName("Status") val Status : String?,
    @SerializedName("ComplaintDate") val ComplaintDate : String?,
    @SerializedName("CompletedDate") val CompletedDate : String?,
    @SerializedName("EmployeeName") val EmployeeName : String?,
    @SerializedName("soft_remark") val soft_remark : String?,
    @SerializedName("status") val response_status : String?,
    @SerializedName("Completed") val CompleteTotal : String?,
    @SerializedName("Pending") val PendingTotal : String?
)
