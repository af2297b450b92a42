/*
 * Wraps four repository calls for the FinalHod conveyance screens, each as a LiveData that first
 * emits loading and then either success with the returned list or an error. The arguments narrow
 * step by step: a date range, then a facility and status within it, then an employee and status.
 * The update addresses a single conId with a status, an amount and remarks. The ViewModel keeps no
 * state beyond the repository it is given.
 */
package com.evvabex.crc.main.views.hodConveyanceApprove.headconveyance

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource

import kotlinx.coroutines.Dispatchers

import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceEmpResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.UpdateConveyanceEmpResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConvEmpDetailResponse

class FinalHodConveyanceViewModel(private val mainRepository: MainRepository) : ViewModel() {
    /**
     * Each call builds a new LiveData, so each call is a new request. The builder starts the block
     * on Dispatchers.IO only once the LiveData has an active observer, so a result that is never
     * observed sends nothing.
     */
    fun getFinalHodConveyanceFacilityDetail(fromDate: String, toDate: String): LiveData<Resource<List<HodConveyanceResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getfinalHodConveyanceFacilityDetail(fromDate, toDate)))
        } catch (exception: Exception) {
            // Any Exception from the repository becomes an error resource with null data. A null
            // exception message is replaced by the fixed text, so observers always receive a
            // non-null message.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun getFinalHodConFacilityEmpDetail(facilityId: String, status: String, fromDate: String, toDate: String): LiveData<Resource<List<HodConveyanceEmpResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getfinalHodConFacilityEmpDetail(facilityId, status, fromDate, toDate)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun getFinalHodEmpConveyanceDetail(empId: String, status: String, fromDate: String, toDate: String): LiveData<Resource<List<HodConvEmpDetailResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getfinalHodEmpConveyanceDetail(empId, status, fromDate, toDate)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * All four values go to updatefinalHodEmpConveyance unchanged, and nothing is parsed or
     * checked here; amount travels as the String the caller gives.
     */
    fun updateFinalHodEmpConveyance(conId: String, status: String, amount: String, remarks: String): LiveData<Resource<List<UpdateConveyanceEmpResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.updatefinalHodEmpConveyance(conId, status, amount, remarks)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}
