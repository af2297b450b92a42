/*
 * Exposes repository calls for users and vehicles as LiveData streams that first emit a loading
 * state, then a success with the data or an error. Each call builds a new LiveData whose block
 * runs on the IO dispatcher once it gains an observer. Both calls read the stored "UserId" when
 * that block runs.
 */
package com.evvabex.crc.main.views.tracker

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility

import kotlinx.coroutines.Dispatchers

import unnamed.UserResponse
import unnamed.VehicleResponse

class TrackerViewModel(private val mainRepository: MainRepository) : ViewModel() {

    init {
        getVehicles()
    }

    fun getUsers(track_type: Int): LiveData<Resource<List<UserResponse>>> {
        // Every call makes a separate LiveData, so each observed call sends its own request.
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                // The id is read when the block runs, not when the view model is built, so it
                // follows the latest stored value.
                var userId = SharedpreferenceUtility.getInstance().getString("UserId")
                emit(Resource.success(data = mainRepository.getUsers(userId, track_type)))

            } catch (exception: Exception) {
                // An exception with a null message still yields an error state, with the text
                // "Error Occurred!".
                emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            }
        }
    }

    fun getVehicles(): LiveData<Resource<List<VehicleResponse>>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                var userId = SharedpreferenceUtility.getInstance().getString("UserId")
                emit(Resource.success(data = mainRepository.getVehicles(userId)))

            } catch (exception: Exception) {
                emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            }
        }


    }
}
