/*
 * Supplies the productivity form's lookup lists, saves an entry and fetches the user's entries.
 * The four lists are properties, so each is fetched once per ViewModel when first observed. The
 * save and the entry list are functions, so every call sends a new request. The signed-in user id
 * is read from preferences when a block runs, not when the ViewModel is built.
 */
package com.evvabex.crc.main.views.productivity

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility

import kotlinx.coroutines.Dispatchers

import unnamed.ActivityTypeResponse
import unnamed.ClientResponse
import unnamed.MovementResponse
import unnamed.MyProductivityResponse
import unnamed.SaveResponse
import unnamed.TypeResponse

class ProductivityViewModel(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * getString comes from Java and returns null when no UserId is stored, and Kotlin's null check
     * on this String return then throws. Since userId() is only called inside the try blocks
     * below, that throw ends up as an error resource.
     */
    private fun userId(): String = SharedpreferenceUtility.getInstance().getString("UserId")

    val activityType: LiveData<Resource<List<ActivityTypeResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getActivityType()))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * The user id is read when this fetch starts. Once the fetch has completed, a later change of
     * stored user does not refetch it for this ViewModel.
     */
    val movement: LiveData<Resource<List<MovementResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getMovements(userId())))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    val clientName: LiveData<Resource<List<ClientResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getClients()))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    val type: LiveData<Resource<List<TypeResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getTypes()))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * All ten values go to ProductivitySave in the same order and as Strings, including the three
     * counts, so no number parsing or checks happen here. The caller's userId is used, not the
     * stored one.
     */
    fun ProductivitySave(userId: String, workDate: String, activityTypeId: String, clientId: String, typeId: String, remarks: String, movementId: String, cartonCount: String, fileCount: String, docCount: String): LiveData<Resource<List<SaveResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.ProductivitySave(userId, workDate, activityTypeId, clientId, typeId, remarks, movementId, cartonCount, fileCount, docCount)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun getMyProductivity(): LiveData<Resource<List<MyProductivityResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            // Unlike the properties above, each call reads the stored UserId again and makes a new
            // request.
            emit(Resource.success(data = mainRepository.getMyProdcutivity(userId())))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}
