/*
 * Pairs a user id with a name read from JSON; toString shows only the name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UserTypeResponse(
    @SerializedName("UserId")
    val UserId: String,
    @SerializedName("EmployeeName")
    val EmployeeName: String
) {
    override fun toString(): String {
        return EmployeeName
    }
}
