/*
 * Shows locally stored AttendanceMaster records as rows of the item_attendance_offline layout. It
 * follows the same inflate, hold and bind path as the online attendance list, but binds only the
 * punch date, the in and out times, and the in and out addresses. Rows are bound from the mutable
 * list property by position.
 */
package com.evvabex.crc.main.views.attendance.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.data.local_crc_db.AttendanceMaster

class OfflineAttendanceAdapter(var list: List<AttendanceMaster>) : RecyclerView.Adapter<OfflineAttendanceAdapter.ViewHolder>() {

    interface OpitionListener {
        fun onItemClick(item: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Uses a separate offline row layout, so the ids looked up in ViewHolder must exist in
        // that layout.
        return ViewHolder(inflater.inflate(R.layout.item_attendance_offline, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Header is shown only on the first row; recycled views must hide it again
        if (position == 0)
            holder.ll_header.visibility = View.VISIBLE
        else
            holder.ll_header.visibility = View.GONE

        // The record's properties are read as they stand; PunchOutLocationAddress is the only one
        // with a null branch.
        holder.tv_date.text = list[position].PunchDate
        holder.tv_punch_in_time.text = list[position].PunchIn
        holder.tv_punch_out_time.text = list[position].PunchOut
        holder.tv_address.text = list[position].LocationAddress

        // A null out-address clears the text a recycled view still holds.
        if (list[position].PunchOutLocationAddress!=null)
        holder.tv_out_address.text=list[position].PunchOutLocationAddress
        else holder.tv_out_address.text = ""
    }

    override fun getItemCount(): Int {
        // The row count is the list size, and the header appears only when the list is not empty.
        return list.size
    }

    /**
     * Each cast throws when its id is missing from item_attendance_offline or belongs to a view of
     * another type.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_date = itemView.findViewById(R.id.tv_date) as TextView
        var tv_punch_in_time = itemView.findViewById(R.id.tv_punch_in_time) as TextView
        var tv_punch_out_time = itemView.findViewById(R.id.tv_punch_out_time) as TextView
        var tv_address = itemView.findViewById(R.id.tv_address) as TextView
        var ll_header = itemView.findViewById(R.id.ll_header) as LinearLayout
        var tv_out_address = itemView.findViewById(R.id.tv_out_address) as TextView
        var syncDate = itemView.findViewById(R.id.syncDate) as TextView
    }
}
