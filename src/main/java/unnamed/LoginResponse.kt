/*
 * Holds a login reply as a data class mapped by Gson, where each constructor property takes its
 * value from the JSON key named in its @SerializedName annotation, so the Kotlin names can differ
 * from the keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson matches keys case-sensitively, so the JSON must spell "CItyId", "loginStatus", "status" and
 * "loginStatus1" exactly as written here. isActive expects a JSON boolean and every other field a
 * string. loginStatus and status are the only nullable fields, and they default to null when
 * Kotlin code builds the class without them.
 */
data class LoginResponse(
    @SerializedName("UserId")
    val userId: String,

    @SerializedName("UserTypeId")
    val userTypeId: String,

    @SerializedName("EmployeeCode")
    val employeeCode: String,

    @SerializedName("Password")
    val password: String,

    @SerializedName("EmployeeName")
    val employeeName: String,

    @SerializedName("EmployeeType")
    val employeeType: String,

    @SerializedName("MobileNo")
    val mobileNo: String,

    @SerializedName("AlternateMobileNo")
    val alternateMobileNo: String,

    @SerializedName("EmergencyNo")
    val emergencyNo: String,

    @SerializedName("EmailId")
    val emailId: String,

    @SerializedName("DOJ")
    val dOJ: String,

    @SerializedName("DOR")
    val dOR: String,

    @SerializedName("ReportingManagerId")
    val reportingManagerId: String,

    @SerializedName("FacilityCodeId")
    val facilityCodeId: String,

    @SerializedName("CItyId")
    val cItyId: String,

    @SerializedName("ProjectId")
    val projectId: String,

    @SerializedName("FunctionId")
    val functionId: String,

    @SerializedName("IsActive")
    val isActive: Boolean,

    @SerializedName("CreatedOn")
    val createdOn: String,

    @SerializedName("CreatedDate")
    val createdDate: String,

    @SerializedName("UpdatedOn")
    val updatedOn: String,

    @SerializedName("UpdatedDate")
    val updatedDate: String,

    @SerializedName("loginStatus")
    val loginStatus: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("loginStatus1")
    val loginStatus1: String
)
