/*
 * Keeps a MainRepository, two LiveData holders for Resource-wrapped lists and a
 * CompositeDisposable that onCleared disposes.
 */
package com.evvabex.crc.main.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.utlis.Resource

import io.reactivex.disposables.CompositeDisposable

import unnamed.History
import unnamed.SaveResponse

class HomeViewModel(
    private val mainRepository: MainRepository
) : ViewModel() {
    private val compositeDisposable = CompositeDisposable()
    private val punchResponse = MutableLiveData<Resource<List<SaveResponse>>>()
    private val history_segration = MutableLiveData<Resource<List<History>>>()

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops every subscription added to compositeDisposable once the owner
        // finishes, and anything added afterwards is disposed immediately.
        compositeDisposable.dispose()
    }
}
