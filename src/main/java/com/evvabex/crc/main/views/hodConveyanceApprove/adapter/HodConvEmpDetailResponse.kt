package com.evvabex.crc.main.views.hodConveyanceApprove.adapter

import com.google.gson.annotations.SerializedName

/**
 * One conveyance voucher of an employee, as the approver sees it.
 */
data class HodConvEmpDetailResponse(
    @SerializedName("ConId") val conId: String,
    @SerializedName("VoucherNo") val voucherNo: String?,
    @SerializedName("ConveyanceDate") val conveyanceDate: String?,
    @SerializedName("FromLocation") val fromLocation: String?,
    @SerializedName("ToLocation") val toLocation: String?,
    @SerializedName("Fare") val fare: String?,
    @SerializedName("ApprovedAmount") val approvedAmount: String?,
    @SerializedName("Remarks") val remarks: String?,
    @SerializedName("Status") val status: String?
)
