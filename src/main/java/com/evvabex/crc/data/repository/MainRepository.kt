/*
 * Gives callers one place to reach the backend for tickets, login, movements, conveyance,
 * productivity, schedules, attendance, leave, dashboards and the Hod approval screens. Each method
 * is a single-expression suspend function that forwards its arguments to the matching
 * NetworkApiHelper method and returns that method's result unchanged, so return types are inferred
 * from the helper. The class keeps no state besides the injected helper: no caching, retries,
 * validation or threading. Because the functions suspend, callers must invoke them from a
 * coroutine, and any exception the helper throws reaches the caller directly.
 */
package com.evvabex.crc.data.repository

import com.evvabex.crc.data.model.DashboardResponse
import com.evvabex.crc.data.model.TaskResponse
import com.evvabex.crc.data.model.TransportModeResponse
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.main.views.HodMarkAttendance.HodAttendanceResponse
import com.evvabex.crc.main.views.HodMarkAttendance.adapter.HodAttendanceTypeResponse
import com.evvabex.crc.main.views.dashboard.LeaveUpdateResponse
import com.evvabex.crc.main.views.dashboard.UserListDataResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceEmpResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.UpdateConveyanceEmpResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConvEmpDetailResponse
import com.evvabex.crc.main.views.ticket.TicketResponse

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

/**
 * The helper is passed in through the constructor and is the only dependency, so a test can build
 * the repository around a substitute NetworkApiHelper. Every call below goes straight through it
 * in the order the caller makes them.
 */
class MainRepository(private val apiHelper: NetworkApiHelper) {

    suspend fun getTicketData(type: String) = apiHelper.getTicketData(type)
    /**
     * The image is sent as a name plus a path string, not as file content; any upload of the bytes
     * is left to the helper.
     */
    suspend fun generateTicket(type: String, priority: String, remarks: String, imagename: String, imagepath: String) = apiHelper.generateTicket(type, priority, remarks, imagename, imagepath)
    suspend fun login(username: String, password: String) = apiHelper.login(username, password)
    /**
     * The device-bound login has its own helper method, so it is not a wrapper around login with
     * an extra argument.
     */
    suspend fun loginWithDeviceId(username: String, password: String, deviceid: String) = apiHelper.loginWithDeviceId(username, password, deviceid)

    suspend fun changePassword(userid: String, oldPassword: String, newpassword: String) = apiHelper.changePassword(userid, oldPassword, newpassword)
    /**
     * All eight arguments are Strings passed by position, so swapping fromLocation and toLocation,
     * or latitude and longitude, still compiles but sends wrong data.
     */
    suspend fun saveMovementData(userid: String, fromLocation: String, toLocation: String, taskid: String, remarks: String, locationAddress:String, latitude:String, longitude:String) = apiHelper.saveMovementData(userid, fromLocation, toLocation, taskid, remarks, locationAddress,latitude,longitude)
    suspend fun MovementCheckout(movementCode: String, locationAddress: String, latitude: String, longitude: String) = apiHelper.MovementCheckout(movementCode, locationAddress, latitude, longitude)
    // The location and coordinates are accepted but not forwarded to the API.
    suspend fun ConvyanceSave(userid: String, movementid: String, date: String, from: String, to: String, transportModeId: String, fare: String, remarks: String, imageName: String, imageLocation: String, locationAddress: String ,latitude: String, longitude: String) = apiHelper.ConvyanceSave(userid, movementid, date, from, to, transportModeId, fare, remarks, imageName, imageLocation)
    /**
     * The carton, file and document counts arrive as Strings and are passed on without parsing, so
     * the repository never rejects an empty or non-numeric count.
     */
    suspend fun ProductivitySave(userid: String, date: String, activityid: String, clientid: String, typeId: String, remarks: String, movementCode: String, cartonCount: String, fileCount: String, docCount: String) = apiHelper.ProductivitySave(userid, date, activityid, clientid, typeId, remarks, movementCode, cartonCount, fileCount, docCount)
    /**
     * userid and assignedUserId are both Strings; the first is forwarded first, so mixing them up
     * would assign the schedule to the wrong person without a compile error.
     */
    suspend fun ScheduleSave(userid: String, assignedUserId: String, date: String, todate: String, activityTypeId: String, remarks: String) = apiHelper.ScheduleSave(userid, assignedUserId, date, todate, activityTypeId, remarks)

    suspend fun SendMessage(userId: String, facilityCode: String, message: String) = apiHelper.SendMessage(userId, facilityCode, message)

    suspend fun getTask() = apiHelper.getTask()

    /**
     * Calls the helper's getMovementList, not the getMovements used further down, so the two
     * repository methods reach different endpoints.
     */
    suspend fun getMyMovement(userid: String) = apiHelper.getMovementList(userid)
    suspend fun getAttendanceStatus(userid: String) = apiHelper.getAttendanceStatus(userid)
    suspend fun getAttendanceType() = apiHelper.getAttendanceType()
    suspend fun getHodAttendanceType() = apiHelper.getHodAttendanceType()
    suspend fun getMyAttendance(userid: String,date: String) = apiHelper.getMyAttendance(userid, date)
    suspend fun getHodAttendance(userid: String,date: String) = apiHelper.getHodAttendance(userid, date)
    suspend fun getHodAttendanceData(facilityId: String,date: String) = apiHelper.getHodAttendanceData(facilityId, date)
    suspend fun markAttendance(userid : String,date: String, markStatus: String) = apiHelper.markAttendance(userid, date, markStatus)
    /**
     * Fourteen String parameters are forwarded positionally in this exact order. Since every type
     * is String, a reordering on either side compiles silently, so any change to this list has to
     * be mirrored in NetworkApiHelper.
     */
    suspend fun markOfflineAttendance(
        userid: String,
        attendanceTypeId: String,
        loginDate: String,
        loginTime: String,
        locationAddress: String,
        latitude: String,
        longitude: String,
        logoutDate: String,
        logoutTime: String,
        remarks : String,
        imageName : String,
        imagePath: String,
        imageSize : String,
        logoutLocation : String
    ) = apiHelper.markOfflineAttendance(userid, attendanceTypeId, loginDate, loginTime, locationAddress, latitude, longitude, logoutDate, logoutTime,remarks,imageName,imagePath,imageSize,logoutLocation)

    suspend fun saveLeavePlan(userid: String,  startDate: String, enddate: String, remarks: String) = apiHelper.saveLeavePlan(userid,  startDate, enddate, remarks)
    /**
     * managerid comes first and userid third; the caller must supply the approver and the leave
     * owner in those places.
     */
    suspend fun LeavePlanUpdate(managerid: String, leaveId: String, userid: String, status: String) = apiHelper.LeavePlanUpdate(managerid,leaveId,userid,status)

    /**
     * The repository name and the helper name are spelled differently (getDashbaordData calls
     * getDasboardData), so renaming either one means updating this mapping.
     */
    suspend fun getDashbaordData(userid: String) = apiHelper.getDasboardData(userid)
    suspend fun updateForm(userId: String) = apiHelper.updateForm(userId)
    suspend fun getDasboardAttendance(userid: String, date: String) = apiHelper.getDasboardAttendance(userid, date)
    suspend fun getDasboardConveyance(userid: String, date: String) = apiHelper.getDasboardConveyance(userid, date)
    suspend fun getUserResultData(facilityId: String, date: String, status: String) = apiHelper.getUserResultData(facilityId, date, status)
    suspend fun getLastLocation(userid: String) = apiHelper.getLastLocation(userid)

    suspend fun getTransportMode() = apiHelper.getTransportMode()
    suspend fun getProjectList() = apiHelper.getProjectList()
    suspend fun getActivityType() = apiHelper.getActivityType()
    suspend fun getFacility() = apiHelper.getFacility()
    suspend fun getFacilityUser(facilityCodeId: String) = apiHelper.getFacilityUser(facilityCodeId)
    /**
     * Plural here, singular in the helper (getType); the same pattern holds for getUserTypes and,
     * with a spelling difference, for getMyProdcutivity.
     */
    suspend fun getTypes() = apiHelper.getType()
    suspend fun getMyProdcutivity(userId: String) = apiHelper.getMyProductivity(userId)
    suspend fun getUserTypes(userId: String) = apiHelper.getUserType(userId)
    /**
     * tracktype is a non-null Int here and in getMyLeavePlan, while getUsers accepts null.
     */
    suspend fun getMySchedule(userid: String, tracktype: Int) = apiHelper.getMySchedule(userid,tracktype)
    suspend fun checkDevice() = apiHelper.checkDevice()
    /**
     * A null tracktype is passed straight through; the repository supplies no default.
     */
    suspend fun getUsers(userId: String, tracktype: Int?) = apiHelper.getUsers(userId, tracktype)
    suspend fun getVehicles(userId: String) = apiHelper.getVehicles(userId)
    suspend fun getClients() = apiHelper.getClients()
    suspend fun getMovements(userId: String) = apiHelper.getMovements(userId)
    suspend fun getMyLeavePlan(userid: String, tracktype: Int) = apiHelper.getMyLeavePlan(userid,tracktype)
    suspend fun getMyConveyance(userid: String, date: String) = apiHelper.getMyConveyance(userid, date)
    /**
     * Closes attendance by user and address only. The variant below also sends a record id, and
     * neither one sends coordinates, unlike punchInAttendance.
     */
    suspend fun punchOutAttendance(userid: String, locationAddress: String) = apiHelper.punchOutAttendance(userid, locationAddress)
    suspend fun punchoutAttendancebyId(userid: String, locationAddress: String, id: String) = apiHelper.punchoutAttendancebyId(userid, locationAddress, id)
    suspend fun punchInAttendance(userid : String, locationAddress : String, latitude : String, longitude : String, attendanceTypeId : String) = apiHelper.punchInAttendance(userid, locationAddress, latitude, longitude, attendanceTypeId)
    /**
     * Starts a movement with a location fix, whereas MovementCheckout closes one by its
     * movementCode.
     */
    suspend fun startMovement(userid: String, locationAddress: String, latitude: String, longitude: String) = apiHelper.startMovement(userid, locationAddress, latitude, longitude)
    /**
     * Same fourteen-String positional pattern as markOfflineAttendance. The check-in fix
     * (latitude, longitude) and the check-out fix (checkOutLatitude, checkOutLongitude) are
     * adjacent and easy to swap without a compile error.
     */
    suspend fun OfflineMovementSave(
        userid: String,
        movementdate: String,
        movementtime: String,
        fromLocation: String,
        toLocation: String,
        createdon: String,
        taskId: String,
        reason: String,
        checkOutLocation: String,
        checkOutOn: String,
        latitude: String,
        longitude: String,
        checkOutLatitude: String,
        checkOutLongitude: String
    ) = apiHelper.OfflineMovementSave(
        userid,
        movementdate,
        movementtime,
        fromLocation,
        toLocation,
        createdon,
        taskId,
        reason,
        checkOutLocation,
        checkOutOn,
        latitude,
        longitude,
        checkOutLatitude,
        checkOutLongitude
    )
    /**
     * Sends only the user id; any clearing of local session data is left to the caller.
     */
    suspend fun logout(userid: String) = apiHelper.logout(userid)

    /**
     * The Hod conveyance flow narrows in three steps: facilities for a date range, then employees
     * of one facility by status, then one employee's entries. The update call then sets status,
     * amount and remarks on a single entry id.
     */
    suspend fun getHodConveyanceFacilityDetail(fromDate: String, todate: String) = apiHelper.getHodConveyanceFacilityDetail(fromDate,todate)
    suspend fun getHodConFacilityEmpDetail(facilityId: String, status: String, fromDate: String, todate: String) = apiHelper.getHodConFacilityEmpDetail(facilityId, status, fromDate, todate)
    suspend fun getHodEmpConveyanceDetail(userid: String, status: String, fromDate: String, todate: String) = apiHelper.getHodEmpConveyanceDetail(userid, status, fromDate, todate)
    suspend fun updateHodEmpConveyance(id: String, status: String, amount: String, remarks: String) = apiHelper.updateHodEmpConveyance(id,status,amount, remarks)

    /**
     * This "final" group copies the signatures of the group above but calls separate helper
     * methods, so each stage must be kept paired with its own update call and not mixed with the
     * other group.
     */
    suspend fun getfinalHodConveyanceFacilityDetail(fromDate: String, todate: String) = apiHelper.getfinalHodConveyanceFacilityDetail(fromDate,todate)
    suspend fun getfinalHodConFacilityEmpDetail(facilityId: String, status: String, fromDate: String, todate: String) = apiHelper.getfinalHodConFacilityEmpDetail(facilityId, status, fromDate, todate)
    suspend fun getfinalHodEmpConveyanceDetail(userid: String, status: String, fromDate: String, todate: String) = apiHelper.getfinalHodEmpConveyanceDetail(userid, status, fromDate, todate)
    suspend fun updatefinalHodEmpConveyance(id: String, status: String, amount: String, remarks: String) = apiHelper.updatefinalHodEmpConveyance(id,status,amount, remarks)


}
