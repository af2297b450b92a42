/*
 * Shows per-state attendance counts in a RecyclerView, with one item_attend_state row per entry in
 * the response's StateList. ViewHolder caches the header and count views. onBindViewHolder fills
 * in the state name and the present, absent, total and leave counts, then wires the row click so
 * the listener receives that state's facility list. The whole response object is held and read on
 * every bind, so its StateList decides both the row count and the content.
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

/**
 * One row per entry of `dashboardResponse.StateList`. Clicking a row hands that state's facility
 * list to the listener.
 */
class AttendanceStateAdapter(var dashboardResponse: DashboardAttendanceResponse,var optionListener:OpitionListener) : RecyclerView.Adapter<AttendanceStateAdapter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ll_header=itemView.findViewById<LinearLayout>(R.id.ll_header)
        var tv_state=itemView.findViewById<TextView>(R.id.tv_state)
        var tv_present=itemView.findViewById<TextView>(R.id.tv_present)
        var tv_total=itemView.findViewById<TextView>(R.id.tv_total)
        var tv_absent=itemView.findViewById<TextView>(R.id.tv_absent)
        var tv_leave=itemView.findViewById<TextView>(R.id.tv_leave)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceStateAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_attend_state, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: AttendanceStateAdapter.ViewHolder, position: Int) {

        // Only the first row shows the column header
        if (position==0){
            holder.ll_header.visibility=View.VISIBLE
            }else{
                // This explicit hide is needed because a holder that last showed row 0 can be
                // recycled for a later row and would otherwise keep the header visible.
                holder.ll_header.visibility=View.GONE
            }
        holder.tv_state.text=dashboardResponse.StateList.get(position).stateName
        holder.tv_present.text=dashboardResponse.StateList.get(position).totalPresent
        holder.tv_absent.text=dashboardResponse.StateList.get(position).totalAbsent
        holder.tv_total.text=dashboardResponse.StateList.get(position).totalEmployee
        holder.tv_leave.text=dashboardResponse.StateList.get(position).totalLeave
        // Each bind replaces the old click listener with a new one that captures this bind's
        // position to look up the facility list.
        holder.itemView.setOnClickListener {

            optionListener.onItemClick(dashboardResponse.StateList.get(position).facilityList)
        }

    }

    override fun getItemCount(): Int {
        return dashboardResponse.StateList.size
    }


}
