package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Data model for ProjectTypeResponse
 */
data class ProjectTypeResponse(
    @SerializedName("ProjectName") val ProjectName: String,

    @SerializedName("ProjectId") val ProjectId: String
) {
    /**
     * Override toString() to display ProjectName
     */
    override fun toString(): String = ProjectName
}
