/*
 * Holds one facility's attendance totals as parsed by Gson, which maps each capitalised JSON key
 * to its field; all counts arrive as strings.
 */
package com.evvabex.crc.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable lets instances go through Java serialization, such as Android intent extras.
 */
data class FacilityList(
    @SerializedName("FacilityId") val facilityId: String,
    @SerializedName("FacilityName") val facilityName: String,
    @SerializedName("TotalPresent") val totalPresent: String,
    @SerializedName("TotalConveyance") val totalConveyance: String,
    @SerializedName("Earlyleaving") val Earlyleaving: String,
    @SerializedName("Latecoming") val Latecoming: String,
    @SerializedName("TotalAbsent") val totalAbsent: String,
    @SerializedName("TotalLeave") val totalLeave: String,
    @SerializedName("TotalEmployee") val totalEmployee: String
):Serializable
