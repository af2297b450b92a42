/*
 * Three lists are properties built with liveData when the view model is created, so each is
 * fetched when first observed and a finished result is replayed to later observers for the view
 * model's life. The claims of a date are a method instead, building a new LiveData and request on
 * every call. Each request runs on Dispatchers.IO and emits loading, then success or error.
 */
package com.evvabex.crc.main.views.conveynce

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility

import kotlinx.coroutines.Dispatchers

import com.evvabex.crc.data.model.TransportModeResponse
import unnamed.MovementResponse
import unnamed.MyConveyanceResponse
import unnamed.ProjectTypeResponse

/**
 * The claim form's lists (task holds the transport modes) and the user's claims of a date.
 */
class ConveyanceViewModel(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * Read at request time, not cached.
     */
    private fun userId(): String = SharedpreferenceUtility.getInstance().getString("UserId")

    val transportModes: LiveData<Resource<List<TransportModeResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getTransportMode()))
        } catch (exception: Exception) {
            // A null exception message falls back to the fixed text.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    val movement: LiveData<Resource<List<MovementResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            // Only this list and the claims of a date depend on the stored user id.
            emit(Resource.success(data = mainRepository.getMovements(userId())))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    val projectList: LiveData<Resource<List<ProjectTypeResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getProjectList()))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * The date text is passed on unchanged; MyConveyance sends it as month/day/year.
     */
    fun getMyConveyance(date: String): LiveData<Resource<List<MyConveyanceResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getMyConveyance(userId(), date)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}
