/*
 * Gson-mapped client whose toString yields ClientName only, so displays show names, not ClientId.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ClientResponse(
    @SerializedName("ClientId") val ClientId : String,
    @SerializedName("ClientName") val ClientName : String
) {
    override fun toString(): String {
        return ClientName
    }
}
