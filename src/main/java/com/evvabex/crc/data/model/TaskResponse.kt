/*
 * Task entry whose toString returns TaskName and throws if it is null.
 */
package com.evvabex.crc.data.model

class TaskResponse {
    var TaskId: String? = null
    var TaskName: String? = null


    override fun toString(): String {
        return TaskName!!
    }
}
