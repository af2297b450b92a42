/*
 * Gson maps each employee row of the conveyance response onto this class by the annotated JSON
 * keys, keeping every value as a string.
 */
package com.evvabex.crc.main.views.hodConveyanceApprove

import com.google.gson.annotations.SerializedName

data class HodConveyanceEmpResponse (
    @SerializedName("UserId")
    val UserId : String,
    @SerializedName("EmployeeName")
    val EmployeeName : String,
    @SerializedName("TotalCount")
    val TotalCount : String,
    @SerializedName("TotalAmmount")
    val TotalAmmount : String ,
    @SerializedName("status")
    val Status : String
)
