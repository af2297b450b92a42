/*
 * Shows employee records as rows inflated from item_user_list, one row per entry in list.
 * onCreateViewHolder inflates a row and ViewHolder finds its child views once. onBindViewHolder
 * then fills that cached holder for each position. RecyclerView reuses holders across positions,
 * so every bind sets the header and punch visibilities in both directions.
 */
package com.evvabex.crc.main.views.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.main.views.dashboard.UserListDataResponse

/**
 * getItemCount reads list on each call, but reassigning this var sends no change notification from
 * the adapter itself.
 */
class EmployeeListAdapter(var list: List<UserListDataResponse>) : RecyclerView.Adapter<EmployeeListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params resolve against it.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_list,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The header is part of every row, not a separate view type, so only position 0 shows it.
        // The else branch matters: a holder that last showed position 0 may be rebound to position
        // 5 and must hide it.
        if (position==0){
            holder.ll_header.visibility= View.VISIBLE
        }else{
            holder.ll_header.visibility = View.GONE
        }

        // Punch columns and their heading are shown only for entries with a punchIn. punchOut is
        // written in the same branch; a recycled row hides them again.
        if(list[position].PunchIn!=null) {
            holder.ll_punch.visibility = View.VISIBLE
            holder.ll_punch_head.visibility = View.VISIBLE
            holder.tv_punchIn.text = list[position].PunchIn
            holder.tv_punchOut.text = list[position].PunchOut
        } else {
            holder.ll_punch.visibility = View.GONE
            holder.ll_punch_head.visibility = View.GONE
        }
        holder.tv_name.text = list[position].EmployeeName
        holder.tv_code.text = list[position].Employeecode
        holder.tv_project.text = list[position].Project
        holder.tv_type.text = list[position].EmployeeType
        holder.tv_reporting.text = list[position].Reporting
    }

    override fun getItemCount(): Int {
       return list.size
    }

    /**
     * Looks up each child view once per inflated row, so binding never repeats findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ll_header = itemView.findViewById<LinearLayout>(R.id.ll_header)
        var ll_punch = itemView.findViewById<LinearLayout>(R.id.ll_punch)
        var ll_punch_head = itemView.findViewById<LinearLayout>(R.id.ll_punch_head)
        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        var tv_code = itemView.findViewById<TextView>(R.id.tv_code)
        var tv_punchIn = itemView.findViewById<TextView>(R.id.tv_punchIn)
        var tv_punchOut = itemView.findViewById<TextView>(R.id.tv_punchOut)
        var tv_project = itemView.findViewById<TextView>(R.id.tv_project)
        var tv_type = itemView.findViewById<TextView>(R.id.tv_type)
        var tv_reporting = itemView.findViewById<TextView>(R.id.tv_reproting)

    }
}
