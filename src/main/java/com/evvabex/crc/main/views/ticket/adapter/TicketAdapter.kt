/*
 * Shows a list of TicketResponse records as rows inflated from item_ticket, with a header block
 * visible only on the first row so the list reads as one table. onCreateViewHolder inflates a row
 * and its ViewHolder looks up the child views once; onBindViewHolder then copies the fields of
 * list[position] into them. getItemCount and every bind read list directly, so a replaced list
 * shows only once RecyclerView rebinds.
 */
package com.evvabex.crc.main.views.ticket.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.main.views.ticket.TicketResponse

class TicketAdapter(var context: Context, var list: List<TicketResponse>) :
    RecyclerView.Adapter<TicketAdapter.ViewHolder>() {


    interface OpitionListener {
        fun onItemClick(userid: String, markStatus: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row gets the right layout params.
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ticket, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The header row is shown only above the first item
        if (position == 0) {
            holder.ll_header.visibility = View.VISIBLE
        } else {
            // Holders are recycled, so a holder that showed the header at position 0 must hide it
            // again when rebound to a later row.
            holder.ll_header.visibility = View.GONE
        }
        // Every field is set on each bind, because a recycled holder still shows the text of the
        // row it last held.
        holder.tv_complaint_no.text = list[position].Complaint_No
        holder.tv_request_type.text = list[position].ComplaintType
        holder.tv_priority.text = list[position].Priority
        holder.tv_remark.text = list[position].Remark
        holder.tv_complain_Date.text = list[position].ComplaintDate
        holder.tv_start_date.text = list[position].ProcessStart
        holder.tv_end_date.text = list[position].CompletedDate
        holder.tv_assign_to.text = list[position].EmployeeName
        holder.tv_soft_remarks.text = list[position].soft_remark
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looking the views up once per holder spares each bind a search of the row's view tree.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ll_header = itemView.findViewById<LinearLayout>(R.id.ll_header)
        var tv_complaint_no = itemView.findViewById<TextView>(R.id.tv_complaint_no)
        var tv_request_type = itemView.findViewById<TextView>(R.id.tv_request_type)
        var tv_priority = itemView.findViewById<TextView>(R.id.tv_priority)
        var tv_remark = itemView.findViewById<TextView>(R.id.tv_remark)
        var tv_complain_Date = itemView.findViewById<TextView>(R.id.tv_complain_Date)
        var tv_start_date = itemView.findViewById<TextView>(R.id.tv_start_date)
        var tv_end_date = itemView.findViewById<TextView>(R.id.tv_end_date)
        var tv_assign_to = itemView.findViewById<TextView>(R.id.tv_assign_to)
        var tv_soft_remarks = itemView.findViewById<TextView>(R.id.tv_soft_remarks)
    }
}
