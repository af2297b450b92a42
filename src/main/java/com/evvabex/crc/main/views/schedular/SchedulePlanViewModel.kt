/*
 * Backs the schedule screens with a device check, the plan list for a given type, two lookup lists
 * and the saving of a plan. Every member is a function, so each call builds a new LiveData and
 * sends a new request, and nothing is cached. The stored UserId is read inside the blocks for the
 * plan list and the user types.
 */
package com.evvabex.crc.main.views.schedular

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility

import kotlinx.coroutines.Dispatchers

import unnamed.ActivityTypeResponse
import unnamed.MyScheduleResponse
import unnamed.SaveResponse
import unnamed.UserTypeResponse

/**
 * The device check, the schedule plans and the form that saves one. PlanSave hands its values on in
 * the order ScheduleSave takes them.
 */
class SchedulePlanViewModel(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * getString returns null when no UserId is stored. The non-null return type then throws inside
     * the caller's try, and that block emits an error instead.
     */
    private fun userId(): String = SharedpreferenceUtility.getInstance().getString("UserId")

    fun checkDevice(): LiveData<Resource<List<MyScheduleResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.checkDevice()))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * type is passed through unchanged. SchedulePlans sends its 'type' argument, which is 0 when
     * that argument is missing.
     */
    fun getMySchedule(type: Int): LiveData<Resource<List<MyScheduleResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getMySchedule(userId(), type)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun getActivityType(): LiveData<Resource<List<ActivityTypeResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getActivityType()))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun getUserType(): LiveData<Resource<List<UserTypeResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getUserTypes(userId())))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun PlanSave(userId: String, planDate: String, planToDate: String, activityTypeId: String, assignedToUserId: String, remarks: String): LiveData<Resource<List<SaveResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            // The parameters are reordered: PlanSave(u, d1, d2, a, x, r) calls ScheduleSave(u, x,
            // d1, d2, a, r), which moves assignedToUserId to second place. The userId passed in is
            // used, not the stored one.
            emit(Resource.success(data = mainRepository.ScheduleSave(userId, assignedToUserId, planDate, planToDate, activityTypeId, remarks)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}
