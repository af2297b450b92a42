/*
 * Holds one vehicle record read by Gson, with state and city given both as ids and names, and its
 * position as string coordinates.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class VehicleResponse(
    @SerializedName("Number")
    val Number: String,
    @SerializedName("Name")
    val Name: String,
    @SerializedName("Model")
    val Model: String,
    @SerializedName("Color")
    val Color: String,
    @SerializedName("StateId")
    val StateId: String,
    @SerializedName("StateName")
    val StateName: String,
    @SerializedName("CityId")
    val CityId: String,
    @SerializedName("CityName")
    val CityName: String,
    @SerializedName("Latitude")
    val Latitude: String,
    @SerializedName("Longitude")
    val Longitude: String
) {
    /**
     * Renders as Name alone, leaving out number and model.
     */
    override fun toString(): String {
        return Name
    }
}
