/*
 * Each method returns a new LiveData that, once observed, runs one repository call on
 * Dispatchers.IO and emits loading, then success or error. The calls about the signed-in user,
 * namely the dashboard, updateForm, logout and both summaries, read UserId from shared preferences
 * at request time. getUserResultData takes facility, date and status from its caller, as UserList
 * does.
 */
package com.evvabex.crc.main.views.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility

import kotlinx.coroutines.Dispatchers

import com.evvabex.crc.data.model.DashboardResponse
import unnamed.AttendanceResponse
import unnamed.DashboardAttendanceResponse

/**
 * The signed-in user's dashboard, sign-out, and the admin's state, facility and user lists.
 */
class DashboardViewModel(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * Read per request, so it follows whatever UserId is stored at that moment.
     */
    private fun userId(): String = SharedpreferenceUtility.getInstance().getString("UserId")

    fun getDashboardData(): LiveData<Resource<List<DashboardResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getDashbaordData(userId())))
        } catch (exception: Exception) {
            // A null exception message falls back to the fixed text.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Sends only the user id and answers with the dashboard list shape.
     */
    fun updateForm(): LiveData<Resource<List<DashboardResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.updateForm(userId())))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Only calls the repository; nothing here clears stored preferences.
     */
    fun logout(): LiveData<Resource<List<AttendanceResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.logout(userId())))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Answers with one summary object, not a list, for the given date.
     */
    fun getStatesData(date: String): LiveData<Resource<DashboardAttendanceResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getDasboardAttendance(userId(), date)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Same user and date as getStatesData, but for conveyance.
     */
    fun getStatesDataCon(date: String): LiveData<Resource<DashboardAttendanceResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getDasboardConveyance(userId(), date)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Status is passed on unchanged; UserList sends its Status argument here.
     */
    fun getUserResultData(facilityId: String, date: String, status: String): LiveData<Resource<List<UserListDataResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getUserResultData(facilityId, date, status)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}
