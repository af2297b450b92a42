/*
 * Serves the HOD's conveyance approval at three levels of detail: facility tallies for a date
 * range, a facility's employees for a status, and one employee's vouchers, plus the update of one
 * voucher. Each method returns a fresh LiveData that runs its repository call on Dispatchers.IO
 * when observed, emitting loading and then success with the result or error with the exception's
 * message. Every date and id comes from the caller; nothing is read from preferences.
 */
package com.evvabex.crc.main.views.hodConveyanceApprove

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource

import kotlinx.coroutines.Dispatchers

import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConvEmpDetailResponse

class HodConveyanceViewModel(private val mainRepository: MainRepository) : ViewModel() {
    fun getHodConveyanceFacilityDetail(fromDate: String, toDate: String): LiveData<Resource<List<HodConveyanceResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getHodConveyanceFacilityDetail(fromDate, toDate)))
        } catch (exception: Exception) {
            // A null exception message falls back to the fixed text.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Status picks which of the facility's counts the employees come from, as passed by the tapped
     * tally.
     */
    fun getHodConFacilityEmpDetail(facilityId: String, status: String, fromDate: String, toDate: String): LiveData<Resource<List<HodConveyanceEmpResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getHodConFacilityEmpDetail(facilityId, status, fromDate, toDate)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun getHodEmpConveyanceDetail(empId: String, status: String, fromDate: String, toDate: String): LiveData<Resource<List<HodConvEmpDetailResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.getHodEmpConveyanceDetail(empId, status, fromDate, toDate)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * HodConveyEmpDetailAdapter supplies status as "Approved" or "Rejected" and amount and remarks
     * as the raw typed text, which may be empty.
     */
    fun updateHodEmpConveyance(conId: String, status: String, amount: String, remarks: String): LiveData<Resource<List<UpdateConveyanceEmpResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.updateHodEmpConveyance(conId, status, amount, remarks)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}
