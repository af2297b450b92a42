/*
 * Gson model for one state's attendance summary: string totals for the state, plus its
 * FacilityList entries read from the FacilityList key, each giving per-facility totals.
 */
package com.evvabex.crc.data.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class StateList(
    @SerializedName("StateId") val stateId: String,
    @SerializedName("StateName") val stateName: String,
    @SerializedName("TotalPresent") val totalPresent: String,
    @SerializedName("TotalConveyance") val totalConveyance: String,
    @SerializedName("FacilityList") val facilityList: ArrayList<FacilityList>,
    @SerializedName("TotalEmployee") val totalEmployee: String,
    @SerializedName("TotalAbsent") val totalAbsent: String,
    @SerializedName("TotalLeave") val totalLeave: String
)
