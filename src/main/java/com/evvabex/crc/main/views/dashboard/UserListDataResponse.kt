/*
 * Holds one employee record decoded from JSON by Gson, combining identity, punch-in and punch-out
 * times, a travel voucher with fare and route, and an approval state. Each @SerializedName gives
 * the exact JSON key, including keys that contain spaces such as "Punch In" and "Employee Type".
 */
package com.evvabex.crc.main.views.dashboard

import com.google.gson.annotations.SerializedName

/**
 * Properties without defaults, from VoucherNo through Approval_Status, must be passed when the
 * class is built in Kotlin. Gson fills fields by reflection, so a missing JSON key can still leave
 * one of them null.
 */
data class UserListDataResponse(


    @SerializedName("EmployeeName"         ) val EmployeeName           : String?                = null,
    @SerializedName("Employeecode"         ) val Employeecode           : String?                = null,
    @SerializedName("Reporting"            ) val Reporting              : String?                = null,
    @SerializedName("Project"              ) val Project                : String?                = null,
    @SerializedName("Facility"             ) val Facility               : String?                = null,
    @SerializedName("Employee Type"        ) val EmployeeType           : String?                = null,
    @SerializedName("Punch In"             ) val PunchIn                : String?                = null,
    @SerializedName("Punch Out"            ) val PunchOut               : String?                = null,
    @SerializedName("VoucherNo"            ) val VoucherNo              : String,
    @SerializedName("Fare"                 ) val Fare                   : String,
    @SerializedName("Remarks"              ) val Remarks                : String,
    @SerializedName("FromLocation"         ) val FromLocation           : String,
    @SerializedName("ToLocation"           ) val ToLocation             : String,
    @SerializedName("Approval_Status"           ) val Approval_Status        : String,
    @SerializedName("status"         ) val status        : String?                = null
)
