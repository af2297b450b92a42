/*
 * Gson fills StateList from the JSON key stateList, a list of StateList records.
 */
package unnamed

import com.evvabex.crc.data.model.StateList
import com.google.gson.annotations.SerializedName

data class DashboardAttendanceResponse(@SerializedName("stateList")
                                       val StateList: List<StateList>
)
