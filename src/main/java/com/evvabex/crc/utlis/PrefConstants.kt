/*
 * Key strings for user and session values, such as the user id, login flags and punch-in state, so
 * every reader and writer spells them alike.
 */
package com.evvabex.crc.utlis

object PrefConstants {
    const val UserId = "UserId"
    const val UserTypeID = "UserTypeId"
    const val UserName = "UserName"
    const val Mobile = "Mobile"
    const val Email = "Email"
    const val EmpCode = "EmpCode"
    const val isLogin = "isLogin"
    const val MOVEMENT_TASK = "MOVEMENT_TASK"
    const val IS_SCHEDULE_CHECK = "IS_SCHEDULE_CHECK"
    const val isPunchIn = "isPunchIn"
    const val isLoginByDevice = "isLoginByDevice"
}
