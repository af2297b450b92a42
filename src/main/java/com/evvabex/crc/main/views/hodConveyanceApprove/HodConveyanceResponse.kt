/*
 * Gson maps one facility's conveyance tallies; facilityId is non-null in Kotlin, yet Gson can
 * still leave it null.
 */
package com.evvabex.crc.main.views.hodConveyanceApprove

import com.google.gson.annotations.SerializedName

data class HodConveyanceResponse(
    @SerializedName("FacilityId") val facilityId: String,
    @SerializedName("FacilityName") val facilityName: String?,
    @SerializedName("Approved") val approved: String?,
    @SerializedName("ApprovalPending") val approvalPending: String?,
    @SerializedName("Rejected") val rejected: String?
)
