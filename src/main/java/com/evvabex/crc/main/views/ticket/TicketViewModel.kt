/*
 * Exposes ticket loading and ticket creation as LiveData built with the liveData coroutine builder
 * on the IO dispatcher. Each stream emits loading, then success with the repository's list or an
 * error.
 */
package com.evvabex.crc.main.views.ticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource

import kotlinx.coroutines.Dispatchers

class TicketViewModel (private val mainRepository: MainRepository) : ViewModel() {
    /**
     * Every call builds a new LiveData, so each observed call runs another repository fetch.
     */
    fun getTicketData(type: String): LiveData<Resource<List<TicketResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getTicketData(type)))
        } catch (exception: Exception) {
            // A null exception message falls back to a fixed text, so observers always receive a
            // message.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
    /**
     * Hands all five arguments to the repository in the same order.
     */
    fun generateTicket(type: String,priority:String,remarks: String,imagename: String,imagepath:String): LiveData<Resource<List<TicketResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.generateTicket(type,priority,remarks,imagename,imagepath)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}
