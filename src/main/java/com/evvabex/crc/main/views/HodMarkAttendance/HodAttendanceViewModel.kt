/*
 * Wraps four repository calls for the HOD attendance screens in LiveData that emits a loading
 * Resource, then success with the repository's list or error with the exception's message. Each
 * liveData block runs on Dispatchers.IO when observed, and each method call builds a fresh
 * LiveData, so calling again starts a new request. getHodAttendance reads the signed-in user's id
 * from shared preferences at request time; the other three take every id from their caller.
 */
package com.evvabex.crc.main.views.HodMarkAttendance

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility

import kotlinx.coroutines.Dispatchers

import com.evvabex.crc.main.views.HodMarkAttendance.adapter.HodAttendanceTypeResponse

class HodAttendanceViewModel(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * Read on each call rather than cached, so a newly stored UserId applies to the next request.
     */
    private fun userId(): String = SharedpreferenceUtility.getInstance().getString("UserId")

    fun getHodAttendanceType(): LiveData<Resource<List<HodAttendanceTypeResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getHodAttendanceType()))
        } catch (exception: Exception) {
            // A null exception message falls back to the fixed text, so the error Resource always
            // carries something to show.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun getHodAttendance(date: String): LiveData<Resource<List<HodAttendanceResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getHodAttendance(userId(), date)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun getHodAttendanceData(facilityId: String, date: String): LiveData<Resource<List<HodAttendanceResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getHodAttendanceData(facilityId, date)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Takes the user id from the caller rather than from preferences, and answers with the same
     * list shape as the summary calls.
     */
    fun markAttendance(userid: String, date: String, markStatus: String): LiveData<Resource<List<HodAttendanceResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.markAttendance(userid, date, markStatus)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}
