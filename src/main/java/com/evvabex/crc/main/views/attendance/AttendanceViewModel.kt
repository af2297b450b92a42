/*
 * Exposes attendance actions and queries (punch in, punch out, offline marking, status, attendance
 * types and history by date) to the UI as LiveData made with the coroutine liveData builder on the
 * IO dispatcher. Every method uses one pattern: emit a loading Resource, read the stored "UserId"
 * when the repository call needs it, call MainRepository, then emit success with the returned list
 * or an error with the exception message. Nothing is cached in the view model; each call returns a
 * new LiveData whose block starts once an observer becomes active. The only shared state is the
 * repository and the SharedpreferenceUtility singleton.
 */
package com.evvabex.crc.main.views.attendance

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility
import kotlinx.coroutines.Dispatchers
import unnamed.AttendanceResponse
import unnamed.AttendanceTypeResponse
import unnamed.SaveResponse

/**
 * The repository comes in through the constructor, so whatever creates this view model must supply
 * a MainRepository.
 */
class AttendanceViewModel(
    private val mainRepository: MainRepository
) : ViewModel() {


    fun punchoutAttendance(logOutLocation: String): LiveData<Resource<List<SaveResponse>>> =
        liveData(Dispatchers.IO) {
            // Loading is emitted before the try, so observers see it even when the following steps
            // fail; any exception after it becomes an error Resource instead of ending the block
            // unhandled.
            emit(Resource.loading(null))
            try {
                // The user id is read inside the block, that is, when the LiveData is first
                // observed, not when this method is called, so the value stored at that moment is
                // the one sent.
                val userId = SharedpreferenceUtility.getInstance().getString("UserId")
                emit(
                    Resource.success(
                        mainRepository.punchOutAttendance(
                            userId,
                            logOutLocation
                        )
                    )
                )
            } catch (exception: Exception) {
                // If the exception has no message, the literal fallback text is shown; data is
                // null, so an observer that replaces its list with the Resource data gets no rows
                // here.
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }

    /**
     * Same flow as punchoutAttendance, except that typeId is also passed, unchanged, to the
     * repository's punchoutAttendancebyId.
     */
    fun punchoutAttendancebyId(
        logOutLocation: String,
        typeId: String
    ): LiveData<Resource<List<SaveResponse>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                val userId = SharedpreferenceUtility.getInstance().getString("UserId")
                emit(
                    Resource.success(
                        mainRepository.punchoutAttendancebyId(
                            userId,
                            logOutLocation,
                            typeId
                        )
                    )
                )
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }

    fun getAttendanceStatus(): LiveData<Resource<List<AttendanceResponse>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                val userId = SharedpreferenceUtility.getInstance().getString("UserId")
                emit(
                    Resource.success(
                        mainRepository.getAttendanceStatus(
                            userId
                        )
                    )
                )
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    /**
     * This is the only method that needs no user id; the type list is requested with no arguments.
     */
    fun getAttendanceType(): LiveData<Resource<List<AttendanceTypeResponse>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                emit(
                    Resource.success(
                        mainRepository.getAttendanceType()
                    )
                )
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    /**
     * The date string goes to the repository as given; its format is not checked here.
     */
    fun getMyAttendance(date:String): LiveData<Resource<List<AttendanceResponse>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                val userId = SharedpreferenceUtility.getInstance().getString("UserId")
                emit(Resource.success(mainRepository.getMyAttendance(userId,date)))
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }

    /**
     * The location and type values are passed through as given; no defaults are filled in here.
     */
    fun punchInAttendance(
        locationAddress: String,
        latitude: String,
        longitude: String,
        attendanceTypeId: String,

    ): LiveData<Resource<List<SaveResponse>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                val userId = SharedpreferenceUtility.getInstance().getString("UserId")
                emit(
                    Resource.success(
                        mainRepository.punchInAttendance(
                            userId,
                            locationAddress,
                            latitude,
                            longitude,
                            attendanceTypeId,

                            )
                    )
                )
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }

    /**
     * The thirteen values are forwarded in this same order, with the user id put first. All of
     * them are Strings, so swapping two arguments still compiles; the parameter order must match
     * the repository method exactly.
     */
    fun markOfflineAttendance(
        attendanceTypeId: String,
        punchDate: String,
        punchIn: String,
        locationAddress: String,
        latitude: String,
        longitude: String,
        movementDate: String,
        movementStartAddress: String,
        movementStartLongitude: String,
        movementStartLatitude: String,
        createdOn: String,
        punchOut: String,
        punchOutLocationAddress:String




        ): LiveData<Resource<List<SaveResponse>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                val userId = SharedpreferenceUtility.getInstance().getString("UserId")
                emit(
                    Resource.success(
                        mainRepository.markOfflineAttendance(
                            userId,
                            attendanceTypeId ,
                            punchDate,
                            punchIn,
                            locationAddress,
                            latitude,
                            longitude,
                            movementDate,
                            movementStartAddress,
                            movementStartLongitude,
                            movementStartLatitude ,
                            createdOn,
                            punchOut ,
                            punchOutLocationAddress



                        )
                    )
                )
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    /**
     * Both calls build a LiveData at construction, but the results are not stored in fields. A
     * liveData block runs only while it has an active observer, so the UI gets its data by calling
     * these methods itself and observing what they return.
     */
    init {
        getAttendanceStatus()
        getAttendanceType()
    }
}
