/*
 * Holds one attendance choice parsed by Gson. Its toString returns Type, which the spinner shows
 * as the entry's label.
 */
package com.evvabex.crc.main.views.HodMarkAttendance.adapter

import com.google.gson.annotations.SerializedName

data class HodAttendanceTypeResponse(
    @SerializedName("Type")val Type: String,
    @SerializedName("status")val markstatus:String

) {
    override fun toString(): String {
        return Type.toString()
    }

}
