/*
 * Declares the remote API as a Retrofit interface. Each suspend method maps to one relative path
 * that Retrofit resolves against the base URL in NetworkBulder, where getRetrofit().create turns
 * the interface into apiService using an OkHttp client with 20-second timeouts and a Gson
 * converter. Arguments become query parameters, or body fields for the three form-encoded POSTs.
 * Gson turns the JSON reply into the declared return type, which is usually a List. Callers must
 * invoke the methods from a coroutine, and a non-2xx reply surfaces as a thrown exception rather
 * than a return value.
 */
package com.evvabex.crc.data.network

import com.evvabex.crc.data.model.DashboardResponse
import com.evvabex.crc.data.model.TaskResponse
import com.evvabex.crc.data.model.TransportModeResponse
import com.evvabex.crc.main.views.HodMarkAttendance.HodAttendanceResponse
import com.evvabex.crc.main.views.HodMarkAttendance.adapter.HodAttendanceTypeResponse
import com.evvabex.crc.main.views.dashboard.LeaveUpdateResponse
import com.evvabex.crc.main.views.dashboard.UserListDataResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceEmpResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.UpdateConveyanceEmpResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConvEmpDetailResponse
import com.evvabex.crc.main.views.ticket.TicketResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import unnamed.ActivityTypeResponse
import unnamed.AttendanceResponse
import unnamed.AttendanceTypeResponse
import unnamed.ClientResponse
import unnamed.DashboardAttendanceResponse
import unnamed.FacilityResponse
import unnamed.FacilityUserResponse
import unnamed.LastLocationResponse
import unnamed.LoginResponse
import unnamed.MovementListResponse
import unnamed.MovementResponse
import unnamed.MyConveyanceResponse
import unnamed.MyLeaveResponse
import unnamed.MyProductivityResponse
import unnamed.MyScheduleResponse
import unnamed.ProjectTypeResponse
import unnamed.SaveResponse
import unnamed.TypeResponse
import unnamed.UserResponse
import unnamed.UserTypeResponse
import unnamed.VehicleResponse

interface NetworkApiService {

    /**
     * Sent as an application/x-www-form-urlencoded POST body instead of a query string, so the
     * username and password do not appear in the URL. The List return type means the reply must be
     * a JSON array.
     */
    @FormUrlEncoded
    @POST("Login")
    suspend fun login(
        @Field("Str_UserName") userName: String,
        @Field("Str_Password") password: String
    ): List<LoginResponse>

    /**
     * Uses the same form fields as login plus Str_DeviceId. Retrofit writes the three fields into
     * the body in parameter order.
     */
    @FormUrlEncoded
    @POST("LoginWithDeviceId")
    suspend fun loginWithDeviceId(
            @Field("Str_UserName") userName: String,
            @Field("Str_Password") password: String,
            @Field("Str_DeviceId") deviceId: String
    ): List<LoginResponse>

    /**
     * The second argument is named type but is sent as Str_DeviceId. The reply is parsed into
     * MyScheduleResponse items, so its JSON must fit that type's fields.
     */
    @GET("CheckDeviceId")
    suspend fun checkDevice(
        @Query("userid") userId: String,
        @Query("Str_DeviceId") type: String
    ): List<MyScheduleResponse>

    /**
     * Form-encoded like login, so both the current and the new password travel in the body. The
     * reply reuses LoginResponse.
     */
    @FormUrlEncoded
    @POST("UpdatePassword")
    suspend fun changePassword(
        @Field("User_ID") userId: String,
        @Field("CurrPassword") currPassword: String,
        @Field("NewPassword") newPassword: String
    ): List<LoginResponse>

    /**
     * For userId "42" this requests GET <base>GetLastLocation?userId=42.
     */
    @GET("GetLastLocation")
    suspend fun getLastLocation(
        @Query("userId") userId: String
    ): List<LastLocationResponse>

    /**
     * A plain GET with userId in the query. Its reply is parsed into AttendanceResponse, the same
     * type getAttendanceStatus and getMyAttendance use.
     */
    @GET("LogOutUser")
    suspend fun logout(
        @Query("userId") userId: String
    ): List<AttendanceResponse>

    @GET("GetAttendances")
    suspend fun getAttendanceStatus(
        @Query("userId") userId: String
    ): List<AttendanceResponse>

    @GET("LoadMyDashboard")
    suspend fun getDashboardData(@Query("userId") userId: String): List<DashboardResponse>

    /**
     * Coordinates are strings, so callers choose their format: latitude "12.9" and longitude
     * "77.6" become latitude=12.9&longitude=77.6. Retrofit percent-encodes every value itself, so
     * an address with spaces or commas should be passed unencoded, because encoding it first would
     * encode it twice.
     */
    @GET("PunchInAttendanceLocationWise")
    suspend fun punchInAttendance(
        @Query("userId") userId: String,
        @Query("locationAddress") locationAddress: String,
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String,
        @Query("attendanceTypeId") attendanceTypeId: String
    ): List<SaveResponse>

    /**
     * Sends the keys userId, hodid, date and status. The Kotlin name markStatus is only local.
     */
    @GET("MARKAttendancebyId")
    suspend fun markAttendance(
            @Query("userId") userid: String,
            @Query("hodid") hodid: String,
            @Query("date") date: String,
            @Query("status") markStatus: String
    ):List<HodAttendanceResponse>

    /**
     * Differs from punchOutAttendance by its path and the extra typeid key. Both methods return
     * SaveResponse lists.
     */
    @GET("punchoutAttendancebyId")
    suspend fun punchoutAttendancebyId(
            @Query("userId") userId: String,
            @Query("LogoutLocation") logoutLocation: String,
            @Query("typeid") typeid: String
    ): List<SaveResponse>

    @GET("PunchOutAttendance")
    suspend fun punchOutAttendance(
        @Query("userId") userId: String,
        @Query("LogoutLocation") logoutLocation: String
    ): List<SaveResponse>

    /**
     * Takes no arguments, so the request URL is the bare path with no query string.
     */
    @GET("LoadFacility")
    suspend fun getFacility(): List<FacilityResponse>

    @GET("LoadFacilityUsers")
    suspend fun getFacilityUser(
        @Query("facilityCodeId") facilityCodeId: String
    ): List<FacilityUserResponse>

    /**
     * Messages go into the query string, so Retrofit percent-encodes their text as part of the
     * URL.
     */
    @GET("SendMessages")
    suspend fun SendMessage(
        @Query("userId") userId: String,
        @Query("facilityCodeId") facilityCodeId: String,
        @Query("messages") messages: String
    ): List<SaveResponse>

    /**
     * track_id is nullable, and Retrofit omits a null query value entirely. getUsers("7", null)
     * requests TrackUserMovement?userId=7, while getUsers("7", 2) adds &track_id=2.
     */
    @GET("TrackUserMovement")
    suspend fun getUsers(
            @Query("userId") userId: String,
            @Query("track_id") track_type:Int?
    ): List<UserResponse>

    /**
     * Returns UserTypeResponse items for the given userId.
     */
    @GET("GetUserListofAssignedBy")
    suspend fun getUserTypes(@Query("userId") userId: String): List<UserTypeResponse>

    @GET("VehicleTracker")
    suspend fun getVehicles(@Query("userId") userId: String): List<VehicleResponse>

    /**
     * Dates and ids are plain strings, so whatever format the caller passes is what the endpoint
     * receives.
     */
    @GET("SchedulePlanWithFromToSave")
    suspend fun ScheduleSave(
        @Query("userId") userId: String,
        @Query("assignedToUserId") assignedToUserId: String,
        @Query("planDate") planDate: String,
        @Query("planToDate") planToDate: String,
        @Query("activityTypeId") activityTypeId: String,
        @Query("remarks") remarks: String
    ): List<SaveResponse>

    /**
     * The Kotlin parameter movementCode is sent under the key movementId. The ten parameters
     * produce ten query pairs in declaration order, with the counts passed as strings.
     */
    @GET("ProductivitySave")
    suspend fun ProductivitySave(
        @Query("userId") userId: String,
        @Query("workDate") workDate: String,
        @Query("activityTypeId") activityTypeId: String,
        @Query("clientId") clientId: String,
        @Query("typeId") typeId: String,
        @Query("remarks") remarks: String,
        @Query("movementId") movementCode: String,
        @Query("cartonCount") cartonCount: String,
        @Query("fileCount") fileCount: String,
        @Query("docCount") docCount: String
    ): List<SaveResponse>

    /**
     * Sends the position alongside the from and to locations, using the same locationAddress,
     * latitude and longitude keys as punchInAttendance.
     */
    @GET("MovementSave")
    suspend fun MovementSave(
        @Query("userId") userId: String,
        @Query("fromLocation") fromLocation: String,
        @Query("toLocation") toLocation: String,
        @Query("taskId") taskId: String,
        @Query("reason") reason: String,
        @Query("locationAddress") locationAddress: String,
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String
    ): List<SaveResponse>

    /**
     * Carries both the check-in and the check-out fields of a movement in one call. CreatedOn and
     * CheckOutOn come from the caller's arguments, not from anything set here.
     */
    @GET("OfflineMovementSave")
    suspend fun OfflineMovementSave(
            @Query("userId") userId: String,
            @Query("MovementDate") movementDate: String,
            @Query("MovementTime") movementTime: String,
            @Query("fromLocation") fromLocation: String,
            @Query("toLocation") toLocation: String,
            @Query("CreatedOn") createdOn: String,
            @Query("taskId") taskId: String,
            @Query("reason") reason: String,
            @Query("CheckOutLocation") checkOutLocation: String,
            @Query("CheckOutOn") checkOutOn: String,
            @Query("latitude") latitude: String,
            @Query("longitude") longitude: String,
            @Query("CheckOutLatitude") checkOutLatitude: String,
            @Query("CheckOutLongitude") checkOutLongitude: String
    ): List<SaveResponse>

    /**
     * Lookup lists with no parameters, parsed into ActivityTypeResponse items.
     */
    @GET("LoadActivityType")
    suspend fun getActivityTypes(): List<ActivityTypeResponse>

    @GET("LoadType")
    suspend fun getTypes(): List<TypeResponse>

    @GET("LoadClient")
    suspend fun getClients(): List<ClientResponse>

    /**
     * Per-user movement entries. getMovementList below uses a different path and a different
     * element type.
     */
    @GET("LoadMovementSpinner")
    suspend fun getMovement(@Query("userId") userId: String): List<MovementResponse>

    @GET("GetMyMovementList")
    suspend fun getMovementList(@Query("userId") userId: String): List<MovementListResponse>

    /**
     * Sends userId and movementCode. The Kotlin name userid is only local.
     */
    @GET("MovementCheckOut")
    suspend fun MovementCheckout(
        @Query("userId") userid: String,
        @Query("movementCode") movementCode: String,
        @Query("locationAddress") locationAddress: String,
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String

        ): List<SaveResponse>

    /**
     * The date string is passed through unchanged, so its format is set by the caller.
     */
    @GET("GetMyAttendanceListbydate")
    suspend fun getMyAttendance(
        @Query("userId") userId: String,
        @Query("date") date: String
    ): List<AttendanceResponse>

    @GET("GetMyProductivityList")
    suspend fun getMyProductivity(
        @Query("userId") userId: String
    ): List<MyProductivityResponse>

    /**
     * Takes no parameters. Its element type differs from getHodAttendanceType, which uses another
     * path.
     */
    @GET("LoadAttendanceTypes")
    suspend fun getAttendanceType(): List<AttendanceTypeResponse>
    @GET("LoadTransportMode")
    suspend fun getTransportMode(): List<TransportModeResponse>

    /**
     * imageName and imageLocation are plain query strings, so no file bytes are uploaded by this
     * call. The fare is a string sent exactly as given.
     */
    @GET("ConveyanceSave")
    suspend fun ConvyanceSave(
        @Query("userId") userId: String,
        @Query("movementId") movementId: String,
        @Query("conveyanceDate") conveyanceDate: String,
        @Query("fromLocation") fromLocation: String,
        @Query("toLocation") toLocation: String,
        @Query("transportModeId") transportModeId: String,
        @Query("fare") fare: String,
        @Query("remarks") remarks: String,
        @Query("imageName") imageName: String,
        @Query("imageLocation") imageLocation: String
    ): List<SaveResponse>

    /**
     * The Int is written with toString, so type = 1 becomes type=1.
     */
    @GET("GetSchedulePlanList")
    suspend fun getMySchedule(
        @Query("userId") userId: String,
        @Query("type") type: Int
    ): List<MyScheduleResponse>

    /**
     * The Kotlin parameter typeId is sent under the key type.
     */
    @GET("GetLeavePlanList")
    suspend fun getMyLeavePlan(
        @Query("userId") userId: String,
        @Query("type") typeId: Int
    ): List<MyLeaveResponse>

    /**
     * Takes the same userId and date pair as getMyAttendance but returns MyConveyanceResponse
     * items.
     */
    @GET("GetMyConveyanceList")
    suspend fun getMyConveyance(
        @Query("userId") userId: String,
        @Query("date") date: String
    ): List<MyConveyanceResponse>

    @GET("LoadProjectList")
    suspend fun getProjectList(): List<ProjectTypeResponse>

    @GET("LoadTask")
    suspend fun getTask(): List<TaskResponse>





    /**
     * The reason is sent under the capitalised key Reason.
     */
    @GET("LeavePlanSave")
    suspend fun saveLeavePlan(
            @Query("userId") userId: String,
            @Query("fromDate") fromDate: String,
            @Query("toDate") toDate: String,
            @Query("Reason") reason: String
    ): List<SaveResponse>

    /**
     * As with ConvyanceSave, only the image name and location strings are sent, with no multipart
     * body. The Kotlin names imagename and imagepath go out as imageName and imageLocation.
     */
    @GET("TicketGenerate")
    suspend fun generateTicket(
            @Query("employeecode") employeecode: String,
            @Query("type") type: String,
            @Query("priority") priority: String,
            @Query("remark") remarks: String,
            @Query("imageName") imagename: String,
            @Query("imageLocation") imagepath: String
    ): List<TicketResponse>

    /**
     * Returns the same TicketResponse element type as generateTicket.
     */
    @GET("GetTicketData")
    suspend fun getTicketData(
            @Query("empId") empId: String,
            @Query("type") type: String
    ): List<TicketResponse>

    /**
     * The Kotlin parameter id goes out as usertype, and leave_userid goes out as EmpId.
     */
    @GET("LeavePlanUpdate")
    suspend fun LeavePlanUpdate(
            @Query("userId") userId: String,
            @Query("usertype") id: String,
            @Query("EmpId") leave_userid: String,
            @Query("leaveApprovalStatus") leaveApprovalStatus: String
    ): List<LeaveUpdateResponse>


    /**
     * Sends an attendance record as fourteen query keys whose capitalisation varies, such as
     * PunchDate and logoutlocation. Every parameter is a non-null String, so a caller with no
     * value for a field must still pass some string.
     */
    @GET("syncOfflinAttendance")
    suspend fun markOfflineAttendance(
            @Query("userId") userid: String,
            @Query("attendanceTypeId") attendanceTypeId: String,
            @Query("PunchDate") PunchDate: String,
            @Query("PunchIn") PunchIn: String,
            @Query("locationAddress") locationAddress: String,
            @Query("latitude") latitude: String,
            @Query("longitude") longitude: String,
            @Query("MovementStarted") movementStarted: String,
            @Query("MovementStartLocationAddress") MovementStartLocationAddress: String,
            @Query("MovementStartLongitude") MovementStartLongitude: String,
            @Query("MovementStartLatitude") MovementStartLatitude: String,
            @Query("CreatedOn") CreatedOn: String,
            @Query("PunchoutDate") PunchoutDate: String,
            @Query("logoutlocation") logoutlocation: String
    ): List<SaveResponse>

    /**
     * Uses the same locationAddress, latitude and longitude keys as punchInAttendance, sent to a
     * different path.
     */
    @GET("MovementStartedFromStartLocation")
    suspend fun startMovement(
            @Query("userId") userId: String,
            @Query("locationAddress") locationAddress: String,
            @Query("latitude") latitude: String,
            @Query("longitude") longitude: String
    ): List<SaveResponse>

    /**
     * Sends the lower-case keys userid and facilityid, unlike most methods here, which use userId.
     */
    @GET("getUserDashboarResult")
    suspend fun getUserResultData( @Query("userid") userid: String,
                                   @Query("facilityid") facilityId: String,
                                   @Query("date") date: String,
                                   @Query("status") status: String): List<UserListDataResponse>

    /**
     * Returns a single DashboardAttendanceResponse instead of a List, so the reply must be a JSON
     * object. If the reply is a JSON array, Gson fails and the call throws.
     */
    @GET("GetAttendanceListForAdmin")
    suspend fun getDasboardAttendance(
            @Query("userId") userId: String,
            @Query("date") date: String): DashboardAttendanceResponse

    /**
     * Shares DashboardAttendanceResponse with getDasboardAttendance, so the JSON from both
     * endpoints must fit that one type.
     */
    @GET("GetConveyanceListForAdmin")
    suspend fun getDasboardConveyance(
            @Query("userId") userId: String,
            @Query("date") date: String): DashboardAttendanceResponse

    @GET("fetchAttendanceType")
    suspend fun getHodAttendanceType(): List<HodAttendanceTypeResponse>

    /**
     * The reply reuses DashboardResponse, the type getDashboardData returns.
     */
    @GET("updateFormAccepted")
    suspend fun updateForm(
            @Query("userId") userId: String): List<DashboardResponse>

    /**
     * Sends an upper-case Userid and the key facility, rather than the facilityid used elsewhere.
     */
    @GET("hodDailyAttendancData")
    suspend fun getHodAttendanceData(
            @Query("Userid") userId: String,
            @Query("facility") facilityId: String,
            @Query("date") date: String): List<HodAttendanceResponse>

    /**
     * Same Userid key as getHodAttendanceData, but without the facility filter.
     */
    @GET("hodDailyAttendanceRecod")
    suspend fun getHodAttendance(
            @Query("Userid") userId: String,
            @Query("date") date: String): List<HodAttendanceResponse>

    /**
     * The final and non-final conveyance calls come in pairs that take the same arguments and
     * return the same types and differ only in path. A caller picks the stage by picking the
     * method.
     */
    @GET("getFinalHodConveyanceFacilityDetail")
    suspend fun getfinalHodConveyanceFacilityDetail(@Query("userId") userId: String,
                                                    @Query("fromDate") from: String,
                                                    @Query("toDate") to: String): List<HodConveyanceResponse>

    /**
     * The Kotlin names facilityId and todate go out as facilityid and toDate.
     */
    @GET("getFinalHodConFacilityEmpDetail")
    suspend fun getfinalHodConFacilityEmpDetail(
            @Query("userId") userId: String,
            @Query("facilityid") facilityId: String,
            @Query("status") status: String,
            @Query("fromDate") fromDate: String,
            @Query("toDate") todate: String): List<HodConveyanceEmpResponse>

    /**
     * The final-stage counterpart of getHodEmpConveyanceDetail, with identical keys.
     */
    @GET("getFinalHodEmpConveyanceDetail")
    suspend fun getfinalHodEmpConveyanceDetail(@Query("userId") userId: String,
                                        @Query("status") status: String,
                                        @Query("fromDate") fromDate: String,
                                        @Query("toDate") todate: String): List<HodConvEmpDetailResponse>

    /**
     * The Kotlin names from and to go out as fromDate and toDate.
     */
    @GET("getHodConveyanceFacilityDetail")
    suspend fun getHodConveyanceFacilityDetail(@Query("userId") userId: String,
                                        @Query("fromDate") from: String,
                                        @Query("toDate") to: String): List<HodConveyanceResponse>

    /**
     * The non-final counterpart of getfinalHodConFacilityEmpDetail, with the same five keys.
     */
    @GET("getHodConFacilityEmpDetail")
    suspend fun getHodConFacilityEmpDetail(
            @Query("userId") userId: String,
            @Query("facilityid") facilityId: String,
            @Query("status") status: String,
            @Query("fromDate") fromDate: String,
            @Query("toDate") todate: String): List<HodConveyanceEmpResponse>

    /**
     * Returns HodConvEmpDetailResponse items, like getfinalHodEmpConveyanceDetail.
     */
    @GET("getHodEmpConveyanceDetail")
    suspend fun getHodEmpConveyanceDetail(
            @Query("userId") userId: String,
            @Query("status") status: String,
            @Query("fromDate") fromDate: String,
            @Query("toDate") todate: String): List<HodConvEmpDetailResponse>

    /**
     * approvedamnt is a string, so the amount is sent exactly as the caller formats it: "150.50"
     * becomes approvedamnt=150.50 with no numeric conversion.
     */
    @GET("updatefinalHodEmpConveyance")
    suspend fun updatefinalHodEmpConveyance(
            @Query("con_id") conId: String,
            @Query("status") status: String,
            @Query("approvedamnt") amt: String,
            @Query("remark") remarks: String): List<UpdateConveyanceEmpResponse>

    /**
     * Takes the same con_id, status, approvedamnt and remark keys as updatefinalHodEmpConveyance
     * and differs only in path.
     */
    @GET("updateHodEmpConveyance")
    suspend fun updateHodEmpConveyance(
            @Query("con_id") conId: String,
            @Query("status") status: String,
            @Query("approvedamnt") amt: String,
            @Query("remark") remarks: String): List<UpdateConveyanceEmpResponse>


}
