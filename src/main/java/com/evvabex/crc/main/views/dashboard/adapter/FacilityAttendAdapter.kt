/*
 * Shows per-facility attendance counts as rows inflated from item_attend_state, one row per entry
 * in facilityList. Each bind writes the facility name and its present, absent, leave, total,
 * early-leaving and late-coming figures into the cached ViewHolder. It also attaches a click
 * listener to each count. Tapping a count reports that row's facilityId with a fixed status word
 * to the OpitionListener supplied by the host. The host decides what to open for that pair.
 */
package com.evvabex.crc.main.views.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.data.model.FacilityList

import java.util.ArrayList

/**
 * type is stored but not read by any method here; optionlistner receives every count tap.
 */
class FacilityAttendAdapter
    (
    var facilityList: ArrayList<FacilityList>,
    var type:String,
    var optionlistner: OpitionListener
) : RecyclerView.Adapter<FacilityAttendAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_attend_state, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The header lives inside each row, so only position 0 shows it. Reused holders need the
        // GONE branch so the header does not reappear lower down.
        if (position == 0) {
            holder.ll_header.visibility = View.VISIBLE
        } else {
            holder.ll_header.visibility = View.GONE
        }
        holder.tv_present.text = facilityList.get(position).totalPresent
        holder.tv_facility.text = facilityList.get(position).facilityName
        holder.tv_absent.text = facilityList.get(position).totalAbsent
        holder.tv_total.text = facilityList.get(position).totalEmployee
        holder.tv_leave.text = facilityList.get(position).totalLeave
        holder.tv_earlyLeave.text = facilityList.get(position).Earlyleaving
        holder.tv_latecoming.text = facilityList.get(position).Latecoming

        // Listeners are reassigned on every bind, and setOnClickListener replaces the previous
        // one. A recycled view therefore reports the facility it now shows. For example, tapping
        // the absent count on row 2 calls onItemClick(facilityList[2].facilityId, "Absent").
        holder.tv_present.setOnClickListener {
            optionlistner.onItemClick(facilityList.get(position).facilityId,"Present")
        }

        holder.tv_absent.setOnClickListener {
            optionlistner.onItemClick(facilityList.get(position).facilityId,"Absent")
        }
        holder.tv_leave.setOnClickListener {
            optionlistner.onItemClick(facilityList.get(position).facilityId,"Leave")
        }
        holder.tv_total.setOnClickListener {
            optionlistner.onItemClick(facilityList.get(position).facilityId,"Total")
        }
        holder.tv_earlyLeave.setOnClickListener {
            optionlistner.onItemClick(facilityList.get(position).facilityId,"EarlyLeave")
        }
        // The status words differ from the field names: the late-coming count reports "LateCome"
        // and the early-leaving count reports "EarlyLeave", so the listener must match these exact
        // strings.
        holder.tv_latecoming.setOnClickListener {
            optionlistner.onItemClick(facilityList.get(position).facilityId,"LateCome")
        }
    }

    override fun getItemCount(): Int {
        return facilityList.size
    }

    // Implemented by the host to react to a tapped count. status is one of "Present", "Absent",
    // "Leave", "Total", "EarlyLeave" or "LateCome".
    interface OpitionListener {
        fun onItemClick(facilityId: String, status: String)

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ll_header = itemView.findViewById<LinearLayout>(R.id.ll_header)
        /**
         * The facility name goes into the view with id tv_state, so that id must exist in
         * item_attend_state.
         */
        var tv_facility = itemView.findViewById<TextView>(R.id.tv_state)
        var tv_present = itemView.findViewById<TextView>(R.id.tv_present)
        var tv_total = itemView.findViewById<TextView>(R.id.tv_total)
        var tv_absent = itemView.findViewById<TextView>(R.id.tv_absent)
        var tv_earlyLeave = itemView.findViewById<TextView>(R.id.tv_earlyLeave)
        var tv_latecoming = itemView.findViewById<TextView>(R.id.tv_latecoming)
        var tv_leave = itemView.findViewById<TextView>(R.id.tv_leave)
    }
}
