/*
 * Gson model of a type option; string conversion yields TypeName, not TypeId.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TypeResponse(
    @SerializedName("TypeId") val TypeId: String,

    @SerializedName("TypeName") val TypeName: String
) {
    /**
     * Override toString() to display TypeName
     */
    override fun toString(): String = TypeName
}
