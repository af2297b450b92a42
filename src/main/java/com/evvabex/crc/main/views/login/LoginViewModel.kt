/*
 * Wraps three account calls: plain login, login with a device id, and password change. Each is a
 * LiveData that emits loading and then either success with a list of LoginResponse or an error.
 * All three return the same record type, so callers read status and loginStatus the same way.
 */
package com.evvabex.crc.main.views.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource

import kotlinx.coroutines.Dispatchers

import unnamed.LoginResponse

class LoginViewModel(private val mainRepository: MainRepository) : ViewModel() {

    fun login(username: String, password: String): LiveData<Resource<List<LoginResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.login(username, password)))
        } catch (exception: Exception) {
            // A null exception message falls back to the fixed text, so the error resource always
            // carries a message.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Same as login but also sends the deviceId; LoginFragment calls this one only when a device
     * id is stored.
     */
    fun loginWithDeviceId(username: String, password: String, deviceId: String): LiveData<Resource<List<LoginResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.loginWithDeviceId(username, password, deviceId)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun changePassword(userId: String, oldPassword: String, newPassword: String): LiveData<Resource<List<LoginResponse>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.changePassword(userId, oldPassword, newPassword)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}
