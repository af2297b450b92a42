/*
 * Carries the status text the server returns after an update.
 */
package com.evvabex.crc.main.views.hodConveyanceApprove

import com.google.gson.annotations.SerializedName

data class UpdateConveyanceEmpResponse(
    @SerializedName("status")
    val Status:String
)
