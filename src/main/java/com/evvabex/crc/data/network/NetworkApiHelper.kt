/*
 * Wraps NetworkApiService in suspend methods, each forwarding its arguments to one service call
 * and returning that call's result unchanged, with no catching, so any exception from the service
 * reaches the caller. Some methods fill in the employee code, user id or device id from
 * SharedpreferenceUtility at call time instead of taking it as a parameter. Those calls send
 * whatever is stored under "EmpCode", "UserId" or "DEVICEID" when they run. The helper keeps no
 * state besides the injected service and imposes no order between its calls.
 */
package com.evvabex.crc.data.network

import com.evvabex.crc.data.model.TaskResponse
import com.evvabex.crc.main.views.HodMarkAttendance.HodAttendanceResponse
import com.evvabex.crc.main.views.HodMarkAttendance.adapter.HodAttendanceTypeResponse
import com.evvabex.crc.main.views.dashboard.LeaveUpdateResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceEmpResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.UpdateConveyanceEmpResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConvEmpDetailResponse
import com.evvabex.crc.main.views.ticket.TicketResponse
import com.evvabex.crc.utlis.SharedpreferenceUtility

import unnamed.AttendanceResponse
import unnamed.AttendanceTypeResponse
import unnamed.ClientResponse
import unnamed.LastLocationResponse
import unnamed.LoginResponse
import unnamed.MovementListResponse
import unnamed.MovementResponse
import unnamed.MyConveyanceResponse
import unnamed.MyLeaveResponse
import unnamed.MyProductivityResponse
import unnamed.MyScheduleResponse
import unnamed.SaveResponse
import unnamed.UserResponse
import unnamed.VehicleResponse

class NetworkApiHelper(private val apiService: NetworkApiService) {
    /**
     * The employee code is read from preferences on every call, not cached, so a newly stored code
     * is used by the next request without recreating the helper.
     */
    suspend fun getTicketData(type: String): List<TicketResponse>  =
        apiService.getTicketData(SharedpreferenceUtility.getInstance().getString("EmpCode"),type)
    /**
     * Only the image name and path strings are forwarded here; no file content passes through this
     * call. The stored employee code is prepended ahead of the five caller values.
     */
    suspend fun generateTicket(
        type: String,
        priority: String,
        remarks: String,
        imagename: String,
        imagepath: String
    ): List<TicketResponse>  =
        apiService.generateTicket(SharedpreferenceUtility.getInstance().getString("EmpCode"),
            type,priority,remarks,imagename,imagepath)

    suspend fun login(username: String, password: String): List<LoginResponse> = apiService.login(username,password)
    /**
     * Same result type as login; the only difference is the extra device id sent as the third
     * argument.
     */
    suspend fun loginWithDeviceId(
        username: String,
        password: String,
        deviceid: String): List<LoginResponse> = apiService.loginWithDeviceId(username,password,deviceid)

    /**
     * Unlike the ticket calls, the employee code here comes from the caller, not from preferences.
     */
    suspend fun changePassword(
        empcode: String,
        oldpassword: String,
        newpassword: String
    ): List<LoginResponse> = apiService.changePassword(empcode,oldpassword,newpassword)

    /**
     * Forwards to the service's MovementSave with the parameters in the same order. Coordinates
     * travel as strings, so nothing here checks that they are numeric.
     */
    suspend fun saveMovementData(
        user_id: String,
        from_location: String,
        to_location: String,
        task_id: String,
        reason: String,
        location_address: String,
        latitude: String,
        longitude: String
    ): List<SaveResponse> = apiService.MovementSave(user_id,from_location,to_location,task_id,reason,location_address,latitude,longitude)

    /**
     * The stored "UserId" is inserted as the first argument, so callers supply only the movement
     * code and the checkout location.
     */
    suspend fun MovementCheckout(
        movement_code: String,
        location_address: String,
        latitude: String,
        longitude: String
    ): List<SaveResponse> = apiService.MovementCheckout(SharedpreferenceUtility.getInstance().getString("UserId"),movement_code,location_address,latitude,longitude)

    /**
     * All ten parameters are Strings passed by position, so swapping two arguments at a call site
     * still compiles and silently sends the wrong field.
     */
    suspend fun ConvyanceSave(
        user_id: String,
        movement_id: String,
        date: String,
        from_location: String,
        to_location: String,
        transport_mode_id: String,
        fare: String,
        remarks: String,
        image_name: String,
        image_location: String
    ): List<SaveResponse> = apiService.ConvyanceSave(user_id,movement_id,date,from_location,to_location,transport_mode_id,fare,remarks,image_name,image_location)

    /**
     * Counts for cartons, files and documents are strings, so no numeric parsing or range check
     * happens at this layer.
     */
    suspend fun ProductivitySave(
        user_id: String,
        date: String,
        activity_type_id: String,
        client_id: String,
        type_id: String,
        remarks: String,
        movement_code: String,
        carton_count: String,
        file_count: String,
        doc_count: String
    ): List<SaveResponse> = apiService.ProductivitySave(user_id,date,activity_type_id,client_id,type_id,remarks,movement_code,carton_count,file_count,doc_count)

    /**
     * Sends a message tied to a facility code. The user id is explicit here, not read from
     * preferences.
     */
    suspend fun SendMessage(
        user_id: String,
        facility_code: String,
        messages: String
    ): List<SaveResponse> = apiService.SendMessage(user_id,facility_code,messages)

    /**
     * Both the acting user and the assigned user are passed in, together with a date range and an
     * activity type.
     */
    suspend fun ScheduleSave(
        user_id: String,
        assigned_userid: String,
        date: String,
        todate: String,
        activity_type_id: String,
        remarks: String
    ): List<SaveResponse> = apiService.ScheduleSave(user_id,assigned_userid,date,todate,activity_type_id,remarks)

    /**
     * The three lookups below take no arguments, so any per-user filtering would have to come from
     * the service side.
     */
    suspend fun getTask(): List<TaskResponse> = apiService.getTask()
    suspend fun getAttendanceType(): List<AttendanceTypeResponse> = apiService.getAttendanceType()
    suspend fun getHodAttendanceType(): List<HodAttendanceTypeResponse> = apiService.getHodAttendanceType()
    /**
     * Forwards a leave plan for one user and a from/to date pair. The dates are plain strings, so
     * no ordering check between them happens here.
     */
    suspend fun saveLeavePlan(
        user_id: String,
        from_date: String,
        to_date: String,
        remarks: String
    ): List<SaveResponse> = apiService.saveLeavePlan(user_id,from_date,to_date,remarks)
    /**
     * Carries two user ids, user_id and leave_userid, plus the record id and the new status, all
     * forwarded positionally.
     */
    suspend fun LeavePlanUpdate(
        user_id: String,
        id: String,
        leave_userid: String,
        status: String
    ): List<LeaveUpdateResponse> = apiService.LeavePlanUpdate(user_id,id,leave_userid,status)
    /**
     * getAttendanceStatus and getMyAttendance share the result type AttendanceResponse. The second
     * adds an attendance_for value to the request.
     */
    suspend fun getAttendanceStatus(userid: String): List<AttendanceResponse> = apiService.getAttendanceStatus(userid)
    suspend fun getMovementList(userid: String): List<MovementListResponse> = apiService.getMovementList(userid)
    suspend fun getMyAttendance(
        userid: String,
        attendance_for: String
    ): List<AttendanceResponse> = apiService.getMyAttendance(userid,attendance_for)

    suspend fun getHodAttendance(
        userid: String,
        attendance_for: String
    ): List<HodAttendanceResponse> = apiService.getHodAttendance(userid,attendance_for)

    /**
     * The stored "UserId" goes first, ahead of the caller's facility and date, unlike
     * getHodAttendance, which takes the id as a parameter.
     */
    suspend fun getHodAttendanceData(
        facilityid: String,
        attendance_for: String
    ): List<HodAttendanceResponse> = apiService.getHodAttendanceData(SharedpreferenceUtility.getInstance().getString("UserId"),facilityid,attendance_for)

    /**
     * The stored "UserId" is placed second, between the caller's userid and attendance_for, so the
     * request carries both the given id and the stored one.
     */
    suspend fun markAttendance(
        userid: String,
        attendance_for: String,
        statusid: String
    ): List<HodAttendanceResponse> = apiService.markAttendance(userid,SharedpreferenceUtility.getInstance().getString("UserId"),attendance_for,statusid)

    /**
     * Fourteen positional strings cover login, logout, location and image fields in one request;
     * the argument order must match the service signature exactly.
     */
    suspend fun markOfflineAttendance(
        user_id: String,
        attendance_type_id: String,
        login_date: String,
        login_time: String,
        location_address: String,
        latitude: String,
        longitude: String,
        logout_date: String,
        logout_time: String,
        remarks: String,
        image_name: String,
        image_path: String,
        image_size: String,
        logout_location: String
    ):List<SaveResponse> = apiService.markOfflineAttendance(user_id,attendance_type_id,login_date,login_time,location_address,latitude,longitude,logout_date,logout_time,remarks,image_name,image_path,image_size,logout_location)

    /**
     * track_type is nullable and is passed through as null when absent; no default is substituted
     * here.
     */
    suspend fun getUsers(user_id: String, track_type: Int?): List<UserResponse> = apiService.getUsers(user_id,track_type)
    suspend fun getVehicles(user_id: String): List<VehicleResponse> = apiService.getVehicles(user_id)


    /**
     * These methods declare no return type, so each takes whatever the matching service method
     * returns; changing a service signature changes theirs silently.
     */
    suspend fun getDasboardData(user_id: String) = apiService.getDashboardData(user_id)
    suspend fun updateForm(user_id: String) = apiService.updateForm(user_id)
    suspend fun getDasboardAttendance(user_id: String, attendance_date: String) = apiService.getDasboardAttendance(user_id,attendance_date)
    suspend fun getDasboardConveyance(user_id: String, attendance_date: String) = apiService.getDasboardConveyance(user_id,attendance_date)
    /**
     * Like the other HOD queries, it prepends the stored "UserId" before facility, date and
     * status.
     */
    suspend fun getUserResultData(facility_id: String,date: String,status: String) = apiService.getUserResultData(SharedpreferenceUtility.getInstance().getString("UserId"),facility_id,date,status)
    suspend fun getTransportMode() = apiService.getTransportMode()
    suspend fun getProjectList() = apiService.getProjectList()
    suspend fun getActivityType() = apiService.getActivityTypes()
    suspend fun getFacility() = apiService.getFacility()
    suspend fun getFacilityUser(code: String) = apiService.getFacilityUser(code)
    suspend fun getType() = apiService.getTypes()
    suspend fun getUserType(user_id: String) = apiService.getUserTypes(user_id)
    suspend fun getMySchedule(
        employeeId: String,
        type: Int
    ): List<MyScheduleResponse> = apiService.getMySchedule(employeeId,type)
    /**
     * Has no parameters. Both the user id and the device id come from preferences, so it sends
     * whatever is stored under "UserId" and "DEVICEID" at call time.
     */
    suspend fun checkDevice() = apiService.checkDevice(SharedpreferenceUtility.getInstance().getString("UserId"),SharedpreferenceUtility.getInstance().getString("DEVICEID"))

    suspend fun getMyProductivity(user_id: String): List<MyProductivityResponse> = apiService.getMyProductivity(user_id)
    suspend fun getClients(): List<ClientResponse> = apiService.getClients()
    suspend fun getLastLocation(user_id: String): List<LastLocationResponse> = apiService.getLastLocation(user_id)
    suspend fun getMovements(user_id: String): List<MovementResponse> = apiService.getMovement(user_id)

    suspend fun getMyLeavePlan(
        user_id: String,
        type: Int
    ): List<MyLeaveResponse> = apiService.getMyLeavePlan(user_id,type)
    suspend fun getMyConveyance(
        user_id: String,
        attendance_date: String
    ): List<MyConveyanceResponse> = apiService.getMyConveyance(user_id,attendance_date)
    /**
     * The two punch-out variants differ only by typeid. This one declares its result type, while
     * punchoutAttendancebyId infers it.
     */
    suspend fun punchOutAttendance(
        user_id: String,
        logout_location: String
    ): List<SaveResponse> = apiService.punchOutAttendance(user_id,logout_location)
    suspend fun punchoutAttendancebyId(
        user_id: String,
        logout_location: String,
        typeid: String
    ) = apiService.punchoutAttendancebyId(user_id,logout_location,typeid)

    /**
     * Latitude and longitude are forwarded positionally before the attendance type id; their
     * return type is inferred from the service.
     */
    suspend fun punchInAttendance(
        user_id: String,
        address: String,
        auditLatitude: String,
        auditLongitude: String,
        attendanceTypeId: String
    ) = apiService.punchInAttendance(user_id,address,auditLatitude,auditLongitude,attendanceTypeId)

    /**
     * Sends four strings by position: user id, location, latitude and longitude.
     */
    suspend fun startMovement(userId: String, location: String, lat: String, long: String) = apiService.startMovement(userId,location,lat,long)

    /**
     * Records a complete movement, including check-in and check-out times and both coordinate
     * pairs, in one call. Every field is a String in fixed order.
     */
    suspend fun OfflineMovementSave(
        userId: String,
        movementDate: String,
        movementTime: String,
        fromLocation: String,
        toLocation: String,
        createdOn: String,
        taskId: String,
        reason: String,
        checkOutLocation: String,
        checkOutOn: String,
        latitude: String,
        longitude: String,
        checkOutLatitude: String,
        checkOutLongitude: String
    ) = apiService.OfflineMovementSave(userId,movementDate,movementTime,fromLocation,toLocation,createdOn,taskId,reason,checkOutLocation,checkOutOn,latitude,longitude,checkOutLatitude,checkOutLongitude)

    /**
     * Facility-level HOD conveyance queries read the stored "UserId". The "final" methods further
     * down mirror these four one for one, with the same parameters and result types, and call
     * differently named service methods.
     */
    suspend fun getHodConveyanceFacilityDetail(from: String, to: String): List<HodConveyanceResponse> = apiService.getHodConveyanceFacilityDetail(SharedpreferenceUtility.getInstance().getString("UserId"),from,to)
    suspend fun getHodConFacilityEmpDetail(
        facility_code: String,
        status: String,
        from: String,
        to: String
    ): List<HodConveyanceEmpResponse> = apiService.getHodConFacilityEmpDetail(SharedpreferenceUtility.getInstance().getString("UserId"),facility_code,status,from,to)
    /**
     * At the single-employee level the user id comes from the caller, so this method, unlike the
     * two above, does not use preferences.
     */
    suspend fun getHodEmpConveyanceDetail(
        user_id: String,
        status: String,
        from: String,
        to: String
    ): List<HodConvEmpDetailResponse> = apiService.getHodEmpConveyanceDetail(user_id,status,from,to)
    /**
     * Identifies the record by id, not by user, and sends the status, amount and remarks as
     * strings.
     */
    suspend fun updateHodEmpConveyance(
        id: String,
        status: String,
        amount: String,
        remarks: String
    ): List<UpdateConveyanceEmpResponse> = apiService.updateHodEmpConveyance(id,status,amount,remarks)

    /**
     * Same shape as getHodConveyanceFacilityDetail, including the stored "UserId" as the first
     * argument, but routed to the final-stage service call.
     */
    suspend fun getfinalHodConveyanceFacilityDetail(from: String, to: String): List<HodConveyanceResponse> = apiService.getfinalHodConveyanceFacilityDetail(SharedpreferenceUtility.getInstance().getString("UserId"),from,to)
    suspend fun getfinalHodConFacilityEmpDetail(
        facility_code: String,
        status: String,
        from: String,
        to: String
    ): List<HodConveyanceEmpResponse> = apiService.getfinalHodConFacilityEmpDetail(SharedpreferenceUtility.getInstance().getString("UserId"),facility_code,status,from,to)
    suspend fun getfinalHodEmpConveyanceDetail(
        user_id: String,
        status: String,
        from: String,
        to: String
    ): List<HodConvEmpDetailResponse> = apiService.getfinalHodEmpConveyanceDetail(user_id,status,from,to)
    /**
     * Same argument list as updateHodEmpConveyance, forwarded to the final-stage update.
     */
    suspend fun updatefinalHodEmpConveyance(
        id: String,
        status: String,
        amount: String,
        remarks: String
    ): List<UpdateConveyanceEmpResponse> = apiService.updatefinalHodEmpConveyance(id,status,amount,remarks)


    /**
     * Returns the same type as getAttendanceStatus. Nothing in this helper clears stored
     * preferences after logout.
     */
    suspend fun logout(user_id: String): List<AttendanceResponse> = apiService.logout(user_id)
}
