/*
 * Holds one productivity entry read from JSON by Gson, each property bound to the key in its
 * SerializedName and kept as a string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MyProductivityResponse(
        @SerializedName("WorkDate")
        val WorkDate: String,
        @SerializedName("ActivityName")
        val ActivityName: String,
        @SerializedName("ClientName")
        val ClientName: String,
        @SerializedName("TypeName")
        val TypeName: String,
        @SerializedName("Counts")
        val Counts: String,
        @SerializedName("Remarks")
        val Remarks: String
) {
    /**
     * Yields only ActivityName, so printing an instance shows that field alone.
     */
    override fun toString(): String {
        return "$ActivityName"
    }
}
