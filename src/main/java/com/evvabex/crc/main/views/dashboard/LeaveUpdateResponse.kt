/*
 * Gson-mapped response holding only a status, null when the field is absent.
 */
package com.evvabex.crc.main.views.dashboard

import com.google.gson.annotations.SerializedName

class LeaveUpdateResponse(@SerializedName("status") val status: String? = null)
