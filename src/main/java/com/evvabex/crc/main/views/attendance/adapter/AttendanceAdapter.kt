/*
 * Shows a list of AttendanceResponse records as rows of the item_attendance layout in a
 * RecyclerView. onCreateViewHolder inflates a row, and ViewHolder looks up that row's child views
 * once. onBindViewHolder then copies one record's punch, location, approval and status fields into
 * those views. The list property is read on every bind and every count, so replacing it must be
 * followed by notifying the adapter before the RecyclerView draws again.
 */
package com.evvabex.crc.main.views.attendance.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R

import unnamed.AttendanceResponse

class AttendanceAdapter(var list: List<AttendanceResponse>) : RecyclerView.Adapter<AttendanceAdapter.ViewHolder>() {

    interface OpitionListener {
        fun onItemClick(item: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are built for it.
        return ViewHolder(inflater.inflate(R.layout.item_attendance, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Header is shown only on the first row; recycled views must hide it again
        if (position == 0)
            holder.ll_header.visibility = View.VISIBLE
        else
            holder.ll_header.visibility = View.GONE

        // Each field is read from list[position] on every bind. The position stays in 0 until
        // list.size only while the list matches what getItemCount last reported.
        holder.tv_date.text = list[position].punchDate
        holder.tv_punch_in_time.text = list[position].punchIn
        holder.tv_punch_out_time.text = list[position].punchOut
        holder.tv_address.text = list[position].locationAddress
        holder.approvedBy.text=list[position].approvedby
        holder.approvedDate.text=list[position].approveddate
        holder.hodStatus.text=list[position].hodStatus

        // A null attendance-by clears the text a recycled view still holds.
        if (list[position].attendnceBy!=null)
        holder.attendnceBy.text=list[position].attendnceBy
        else holder.attendnceBy.text = ""

        // Same rule for the logout location.
        if (list[position].logoutLocation!=null)
        holder.tv_out_address.text=list[position].logoutLocation
        else holder.tv_out_address.text = ""
    }

    override fun getItemCount(): Int {
        // The row count is exactly the list size. An empty list shows no rows, so no header is
        // shown either.
        return list.size
    }

    /**
     * Finds each child view once per inflated row, so binds never search the view tree. Every cast
     * fails when an id is absent from the layout or names a view of another type.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_date = itemView.findViewById(R.id.tv_date) as TextView
        var tv_punch_in_time = itemView.findViewById(R.id.tv_punch_in_time) as TextView
        var tv_punch_out_time = itemView.findViewById(R.id.tv_punch_out_time) as TextView
        var tv_address = itemView.findViewById(R.id.tv_address) as TextView
        /**
         * The header container is only toggled between visible and gone, never given text.
         */
        var ll_header = itemView.findViewById(R.id.ll_header) as LinearLayout
        var attendnceBy = itemView.findViewById(R.id.attendnceBy) as TextView
        var tv_out_address = itemView.findViewById(R.id.tv_out_address) as TextView
        var approvedDate = itemView.findViewById(R.id.approveDate) as TextView
        var approvedBy = itemView.findViewById(R.id.approvedBy) as TextView
        var hodStatus = itemView.findViewById(R.id.hodStatus) as TextView
    }
}
