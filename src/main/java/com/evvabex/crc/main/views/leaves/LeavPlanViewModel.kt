/*
 * Wraps leave-plan repository calls as LiveData streams that report progress. Each request method
 * builds a fresh liveData block on the IO dispatcher. That block first emits a loading resource,
 * then either success with the repository result or error with the exception message. The work
 * starts when the returned LiveData gains an active observer, so callers must observe the returned
 * value to trigger and follow a request. The init block creates the MutableLiveData fields and the
 * CompositeDisposable when the view model is constructed.
 */
package com.evvabex.crc.main.views.leaves

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.main.views.dashboard.LeaveUpdateResponse
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.Dispatchers

import unnamed.MovementResponse
import unnamed.MyLeaveResponse
import unnamed.SaveResponse

class LeavPlanViewModel (private val mainRepository: MainRepository) : ViewModel()
{
    private val compositeDisposable: CompositeDisposable
    val saveResponse: MutableLiveData<Resource<List<SaveResponse>>>
    val movementResponse: MutableLiveData<Resource<List<MovementResponse>>>
    val leaveSave: MutableLiveData<Resource<List<SaveResponse>>>
    val myLeavePlans: MutableLiveData<Resource<List<MyLeaveResponse>>>
    val leaveUpdate: MutableLiveData<Resource<List<LeaveUpdateResponse>>>

    /**
     * The user id is read from shared preferences under the "UserId" key each time the block runs.
     * type is passed through to the repository unchanged.
     */
    fun getMyLeavePlan(type: Int): LiveData<Resource<List<MyLeaveResponse>>> {
        // The androidx liveData builder runs this block on an IO thread once an observer is
        // active, so the repository call stays off the main thread.
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                emit(
                    Resource.success(
                        mainRepository.getMyLeavePlan(
                            SharedpreferenceUtility.getInstance().getString("UserId"), type
                        )))
            } catch (exception: Exception) {
                // A null exception message is replaced by a fixed text, so the error resource
                // always carries a message; its data is null.
                emit(Resource.error(exception.message ?: "Error Occurred!", null))
            }
        }
    }

    /**
     * Unlike getMyLeavePlan, this takes the user id from the caller and does not read shared
     * preferences. The four strings reach the repository in the order given.
     */
    fun LeaveSave(userId: String, fromDate: String,
                  toDate: String, reason: String): LiveData<Resource<List<SaveResponse>>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                emit(
                    Resource.success(
                        mainRepository.saveLeavePlan(
                            userId,
                            fromDate,
                            toDate,
                            reason
                        )))
            } catch (exception: Exception) {
                emit(Resource.error(exception.message ?: "Error Occurred!", null))
            }
        }
    }

    /**
     * Forwards the four strings to the repository in this order and emits its list of update
     * responses as success.
     */
    fun LeavePlanUpdate(
        userid: String,
        id: String,
        leave_userid: String,
        status: String
    ): LiveData<Resource<List<LeaveUpdateResponse>>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                emit(
                    Resource.success(
                        mainRepository.LeavePlanUpdate(
                            userid,
                            id,
                            leave_userid,
                            status
                        )
                    )
                )
            } catch (exception: Exception) {
                // Follows the same fallback as the other methods: any exception becomes an error
                // resource with null data instead of crashing the coroutine.
                emit(Resource.error(exception.message ?: "Error Occurred!", null))
            }
        }
    }

    /**
     * Assigns each val declared above without an initializer; Kotlin requires each one to be set
     * exactly once here before the object is used.
     */
    init {
        compositeDisposable = CompositeDisposable()
        movementResponse = MutableLiveData<Resource<List<MovementResponse>>>()
        saveResponse = MutableLiveData<Resource<List<SaveResponse>>>()
        myLeavePlans = MutableLiveData<Resource<List<MyLeaveResponse>>>()
        leaveSave = MutableLiveData<Resource<List<SaveResponse>>>()
        leaveUpdate = MutableLiveData<Resource<List<LeaveUpdateResponse>>>()
    }
}
