/*
 * Supplies the facility list, the users of one facility and message sending, each as a LiveData
 * that emits loading and then success or an error. The facility list is a property, while the
 * other two are functions that take their keys.
 */
package com.evvabex.crc.main.views.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource

import kotlinx.coroutines.Dispatchers

import unnamed.FacilityResponse
import unnamed.FacilityUserResponse
import unnamed.SaveResponse

class MessageViewModel(private val mainRepository: MainRepository) : ViewModel() {
    /**
     * As a property it is built once with the ViewModel. The fetch starts when it first gets an
     * active observer, and once it has finished, later observers receive the stored result instead
     * of a new request.
     */
    val facility: LiveData<Resource<List<FacilityResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getFacility()))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Each call makes a new request, so calling again with another facilityId fetches that
     * facility's users afresh.
     */
    fun getFacilityUser(facilityId: String): LiveData<Resource<List<FacilityUserResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getFacilityUser(facilityId)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun sendMessage(userId: String, facilityId: String, message: String): LiveData<Resource<List<SaveResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.SendMessage(userId, facilityId, message)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}
