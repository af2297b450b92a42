/*
 * Exposes movement tracking operations to the UI as LiveData streams, each backed by a repository
 * call that runs on the IO dispatcher. Every public method builds a new liveData block that first
 * emits loading, then success with the repository result, or error with the exception message.
 * Several methods read the user id from shared preferences when the block runs instead of taking
 * it as an argument. A liveData block starts only once its returned LiveData has an active
 * observer.
 */
package com.evvabex.crc.main.views.movement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.model.TaskResponse
import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility

import kotlinx.coroutines.Dispatchers

import unnamed.LastLocationResponse
import unnamed.MovementListResponse
import unnamed.SaveResponse

class MovementViewModel(private val mainRepository: MainRepository) : ViewModel() {
    init {
        getTask()
        getLastLocation()
    }
    /**
     * Each call returns a fresh LiveData, so every observed instance triggers its own repository
     * request rather than sharing a cached result.
     */
    fun getTask(): LiveData<Resource<List<TaskResponse>>> =  liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {

            emit(Resource.success(mainRepository.getTask()))
        } catch (e: Exception) {
            // Any exception from the repository call ends the stream with error and null data; a
            // null exception message becomes the fixed fallback text.
            emit(Resource.error(e.message ?: "Error Occurred!", null))
        }
    }
    fun getMyMovements(): LiveData<Resource<List<MovementListResponse>>> =  liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            // The id is read when the block runs, not when the ViewModel is built, so the value
            // stored under "UserId" at that moment is used.
            val userId = SharedpreferenceUtility.getInstance().getString("UserId")
            emit(Resource.success(mainRepository.getMyMovement(userId)))
        } catch (e: Exception) {
            emit(Resource.error(e.message ?: "Error Occurred!", null))
        }
    }
    fun getLastLocation(): LiveData<Resource<List<LastLocationResponse>>> =  liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            val userId = SharedpreferenceUtility.getInstance().getString("UserId")
            emit(Resource.success(mainRepository.getLastLocation(userId)))
        } catch (e: Exception) {
            emit(Resource.error(e.message ?: "Error Occurred!", null))
        }
    }
    /**
     * Returned as MutableLiveData, so any holder of the reference can post values; the save
     * methods below emit on their own LiveData, not here.
     */
    private val saveResponse = MutableLiveData<Resource<List<SaveResponse>>>()
    fun getSaveResponse(): MutableLiveData<Resource<List<SaveResponse>>>{
        return saveResponse
    }
    /**
     * Unlike startMovement, the user id is supplied by the caller and passed through unchanged.
     */
    fun saveMovementData(userId: String, fromLocation: String, toLocation: String,
                         taskId: String, reason: String, locationAddress: String, latitude: String, longitude: String): LiveData<Resource<List<SaveResponse>>> =  liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {

            emit(Resource.success(mainRepository.saveMovementData(userId,fromLocation,toLocation,taskId,reason,locationAddress,latitude,longitude)))
        } catch (e: Exception) {
            emit(Resource.error(e.message ?: "Error Occurred!", null))
        }
    }

    /**
     * The movement is identified only by its code; no user id is read or sent.
     */
    fun MovementCheckout(movementCode: String, locationAddress: String, latitude: String, longitude: String): LiveData<Resource<List<SaveResponse>>> =  liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {

            emit(Resource.success(mainRepository.MovementCheckout(movementCode,locationAddress,latitude,longitude)))
        } catch (e: Exception) {
            emit(Resource.error(e.message ?: "Error Occurred!", null))
        }
    }

    fun startMovement(locationAddress: String,latitude: String,longitude: String): LiveData<Resource<List<SaveResponse>>> =  liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            val userId = SharedpreferenceUtility.getInstance().getString("UserId")
            emit(Resource.success(mainRepository.startMovement(userId,locationAddress,latitude,longitude)))
        } catch (e: Exception) {
            emit(Resource.error(e.message ?: "Error Occurred!", null))
        }
    }


    /**
     * Every field is passed through unchanged; the stored user id is prepended as the
     * first repository argument.
     */
    fun OfflineMovementSave(movementDate: String, movementTime: String, fromLocation: String, toLocation: String,
                         createdOn: String,  taskId: String, reason: String, checkOutLocation: String, checkOutOn: String, latitude: String, longitude: String, checkOutLatitude: String, checkOutLongitude: String): LiveData<Resource<List<SaveResponse>>> =  liveData(Dispatchers.IO) {
        // Loading is emitted before the preference read, so an observer sees loading even if
        // reading the id throws.
        emit(Resource.loading(null))
        try {
            val userId = SharedpreferenceUtility.getInstance().getString("UserId")
            emit(Resource.success(mainRepository.OfflineMovementSave(userId,movementDate,movementTime,fromLocation,toLocation,createdOn,taskId,reason,checkOutLocation,checkOutOn,latitude,longitude,checkOutLatitude,checkOutLongitude)))
        } catch (e: Exception) {
            emit(Resource.error(e.message ?: "Error Occurred!", null))
        }
    }
}
