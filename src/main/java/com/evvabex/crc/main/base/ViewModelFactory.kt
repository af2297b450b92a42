/*
 * Builds each screen's ViewModel for ViewModelProvider, giving every one a new MainRepository
 * around the single NetworkApiHelper passed in. create checks the requested class against a fixed
 * chain of isAssignableFrom tests and returns on the first match. A class that no branch accepts
 * throws IllegalArgumentException, so any new ViewModel taking a MainRepository needs its own
 * branch here or requesting it fails at runtime.
 */
package com.evvabex.crc.main.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.repository.MainRepository
import com.evvabex.crc.main.viewmodels.HomeViewModel
import com.evvabex.crc.main.views.HodMarkAttendance.HodAttendanceViewModel
import com.evvabex.crc.main.views.attendance.AttendanceViewModel
import com.evvabex.crc.main.views.conveynce.ConveyanceViewModel
import com.evvabex.crc.main.views.dashboard.DashboardViewModel
import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceViewModel
import com.evvabex.crc.main.views.hodConveyanceApprove.headconveyance.FinalHodConveyanceViewModel
import com.evvabex.crc.main.views.leaves.LeavPlanViewModel
import com.evvabex.crc.main.views.login.LoginViewModel
import com.evvabex.crc.main.views.message.MessageViewModel
import com.evvabex.crc.main.views.movement.MovementViewModel
import com.evvabex.crc.main.views.productivity.ProductivityViewModel
import com.evvabex.crc.main.views.profile.MyProfileViewModel
import com.evvabex.crc.main.views.schedular.SchedulePlanViewModel
import com.evvabex.crc.main.views.ticket.TicketViewModel
import com.evvabex.crc.main.views.tracker.TrackerViewModel

/**
 * apiHelper is the only shared state: repositories are never shared between ViewModels, but all of
 * them wrap this one helper.
 */
class ViewModelFactory(private val apiHelper: NetworkApiHelper) : ViewModelProvider.Factory {
    /**
     * ViewModelProvider calls this only when its store has no instance for modelClass yet.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is the listed class or one of its supertypes,
        // so order matters: requesting ViewModel::class.java matches this first branch and yields
        // a LoginViewModel.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            // The unchecked cast holds because the test has just shown T is LoginViewModel or a
            // supertype of it, and each branch below relies on the same reasoning.
            return LoginViewModel(MainRepository(apiHelper)) as T
        }else  if (modelClass.isAssignableFrom(MovementViewModel::class.java)) {
            return MovementViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(ConveyanceViewModel::class.java)) {
            return ConveyanceViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(AttendanceViewModel::class.java)) {
            return AttendanceViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(DashboardViewModel::class.java)) {
            return DashboardViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(LeavPlanViewModel::class.java)) {
            return LeavPlanViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(ProductivityViewModel::class.java)) {
            return ProductivityViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(SchedulePlanViewModel::class.java)) {
            return SchedulePlanViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(TrackerViewModel::class.java)) {
            return TrackerViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(MyProfileViewModel::class.java)) {
            return MyProfileViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(MessageViewModel::class.java)) {
            return MessageViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(HodAttendanceViewModel::class.java)) {
            return HodAttendanceViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(HodConveyanceViewModel::class.java)) {
            return HodConveyanceViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(FinalHodConveyanceViewModel::class.java)) {
            return FinalHodConveyanceViewModel(MainRepository(apiHelper)) as T
        }else if (modelClass.isAssignableFrom(TicketViewModel::class.java)) {
            return TicketViewModel(MainRepository(apiHelper)) as T
        }
        else {
            // Subclasses of the listed ViewModels also land here, since a subclass is not
            // assignable from its parent.
            throw IllegalArgumentException("Unknown class name")
        }
    }
}
