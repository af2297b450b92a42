package com.evvabex.crc.main.views.profile

import androidx.lifecycle.ViewModel

import com.evvabex.crc.data.repository.MainRepository

/**
 * The profile screen shows stored values and uploads its picture itself: nothing to fetch here.
 */
class MyProfileViewModel(private val mainRepository: MainRepository) : ViewModel()
