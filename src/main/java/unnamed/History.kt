/*
 * Holds one history entry with carton, file and document barcodes, document number, mobile number,
 * customer name and status, each read by Gson from its SerializedName key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class History(@SerializedName("Carton_Barcode") val carton_Barcode: String
                   , @SerializedName("file_barcode") val file_barcode: String
                   , @SerializedName("document_barcode") val document_barcode: String
                   , @SerializedName("doc_no") val doc_no: String
                   , @SerializedName("mobile_no") val mobile_no: String
                   , @SerializedName("customer_name") val customer_name: String
                   , @SerializedName("status") val status: String
)
