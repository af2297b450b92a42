/*
 * Lists each state in a DashboardAttendanceResponse's StateList using item_state views. Each row
 * shows the state name and its present or conveyance total, selected by the type string. The first
 * row carries a header titled with type. Tapping any row passes that state's facility list to the
 * interface_ OpitionListener. That list has the same FacilityList element type that
 * FacilityConvncAdapter takes.
 */
package com.evvabex.crc.main.views.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.main.views.dashboard.interface_.OpitionListener

import unnamed.DashboardAttendanceResponse

class StateConvncAdapter : RecyclerView.Adapter<StateConvncAdapter.ViewHolder> {

    lateinit var dashboardResponse: DashboardAttendanceResponse
    lateinit var optionListener: OpitionListener
    lateinit var type: String

    constructor(
        dashboardResponse: DashboardAttendanceResponse,
        optionListener: OpitionListener,
        type: String
    ) : super() {
        this.dashboardResponse = dashboardResponse
        this.optionListener = optionListener
        this.type = type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_state, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The header shows only on row 0. Setting GONE explicitly resets holders that were reused
        // from row 0.
        if (position == 0) {
            holder.ll_header.visibility = View.VISIBLE
            holder.tv_header_name.text = type
        } else {
            holder.ll_header.visibility = View.GONE
        }
        holder.tv_state.text = dashboardResponse.StateList.get(position).stateName

        // For Strings, equals behaves like ==, so the match is exact and case-sensitive. Any type
        // other than the two names leaves tv_present as it was.
        if (type.equals("Present")) {
            holder.tv_present.text = dashboardResponse.StateList.get(position).totalPresent
        } else if (type.equals("Conveyance")) {
            holder.tv_present.text = dashboardResponse.StateList.get(position).totalConveyance
        }

        // The whole row is clickable here, unlike FacilityConvncAdapter, where only the count text
        // responds.
        holder.itemView.setOnClickListener {
            optionListener.onItemClick(dashboardResponse.StateList.get(position).facilityList)
        }
    }

    override fun getItemCount(): Int {
        return dashboardResponse.StateList.size
    }

    class ViewHolder : RecyclerView.ViewHolder {

        var ll_header: LinearLayout
        var tv_state: TextView
        var tv_present: TextView
        var tv_header_name: TextView

        /**
         * Each view is looked up once when the holder is created, so onBindViewHolder never
         * searches the layout again.
         */
        constructor(itemView: View) : super(itemView) {
            ll_header = itemView.findViewById(R.id.ll_header) as LinearLayout
            tv_state = itemView.findViewById(R.id.tv_state) as TextView
            tv_present = itemView.findViewById(R.id.tv_present) as TextView
            tv_header_name = itemView.findViewById(R.id.tv_header_name) as TextView
        }
    }
}
