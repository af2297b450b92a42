/*
 * Shows a list of productivity records in a RecyclerView, one row per record. onCreateViewHolder
 * inflates the row layout, and ViewHolder finds its views once. onBindViewHolder then copies six
 * text fields of the record at that position into those views. getItemCount reads the same list,
 * so if the caller replaces list, it must then call a notify method so the rows are rebuilt.
 */
package com.evvabex.crc.main.views.productivity.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import unnamed.MyProductivityResponse

class ProductivityAdapter(
    var list: List<MyProductivityResponse>
) : RecyclerView.Adapter<ProductivityAdapter.ViewHolder>() {
    interface OpitionListener{
        fun onItemClick(item: String)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_prodcuctivity, parent,false)
        return ViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first row shows the column header
        if(position == 0){
            // Both branches set the visibility because a recycled holder that last showed row 0
            // would otherwise keep its header visible on a later row.
            holder.ll_header.visibility = View.VISIBLE
        } else holder.ll_header.visibility = View.GONE
        // position is always below list.size, because getItemCount returns that size.
        holder.tv_activity_name.text = list.get(position).ActivityName
        holder.tv_date.text = list.get(position).WorkDate
        holder.tv_client_name.text = list.get(position).ClientName
        holder.tv_counts.text = list.get(position).Counts
        holder.tv_remarks.text = list.get(position).Remarks
        holder.tv_type_name.text = list.get(position).TypeName

    }

    override fun getItemCount(): Int {
        return list.size
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * The lookups run once per holder, so binding a row does not search the view tree again.
         */
        var tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        var tv_activity_name = itemView.findViewById<TextView>(R.id.tv_activity_name)
        var tv_client_name = itemView.findViewById<TextView>(R.id.tv_client_name)
        var tv_type_name = itemView.findViewById<TextView>(R.id.tv_type_name)
        var tv_counts = itemView.findViewById<TextView>(R.id.tv_counts)
        var tv_remarks = itemView.findViewById<TextView>(R.id.tv_remarks)
        var ll_header = itemView.findViewById<LinearLayout>(R.id.ll_header)

    }
}
