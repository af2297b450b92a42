/*
 * One conveyance claim as the server returns it, read by Gson. It holds the fare, the route and
 * transport, the voucher and image, and the head-of-department approval and payment fields. Every
 * field is nullable, so a missing key reads as null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MyConveyanceResponse(
    @SerializedName("ConveyanceDate") val conveyanceDate: String?,
    @SerializedName("Fare") val fare: String?,
    @SerializedName("FromLocation") val fromLocation: String?,
    @SerializedName("ToLocation") val toLocation: String?,
    @SerializedName("TransportMode") val transportMode: String?,
    @SerializedName("Remarks") val remarks: String?,
    @SerializedName("VoucherNo") val voucherNo: String?,
    @SerializedName("HodRemarks") val hodRemarks: String?,
    @SerializedName("Status") val status: String?,
    @SerializedName("ImageName") val imagename: String?,
    @SerializedName("Approved_Amount") val approved_amount: String?,
    @SerializedName("HOD_Approval_Status") val HOD_Approval_Status: String?,
    @SerializedName("PaidStatus") val paidStatus: String?,
    @SerializedName("HOD_Approved_Date") val HOD_Approved_Date: String?,
    @SerializedName("NEFTNo") val NEFTNo: String?,
    @SerializedName("ImageLocation") val imagelocation: String?
)
