/*
 * Callback that receives the facility list of a tapped state row from StateConvncAdapter.
 */
package com.evvabex.crc.main.views.dashboard.interface_

import com.evvabex.crc.data.model.FacilityList

import java.util.ArrayList

interface OpitionListener {
    fun onItemClick(item: ArrayList<FacilityList>)
}
