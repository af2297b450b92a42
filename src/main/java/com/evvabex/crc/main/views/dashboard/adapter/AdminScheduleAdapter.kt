/*
 * Lists schedule plans in a RecyclerView, with one item_schedule_admin row per MyScheduleResponse.
 * Each row is inflated once and its five TextViews are cached in ViewHolder. Each bind copies the
 * employee name, plan start and end dates, activity and remarks from the entry at that position,
 * and the row count follows the list size.
 */
package com.evvabex.crc.main.views.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R

import unnamed.MyScheduleResponse

class AdminScheduleAdapter(var list: List<MyScheduleResponse>) : RecyclerView.Adapter<AdminScheduleAdapter.ViewHolder>() {


    interface  OpitionListener{
        fun onItemClick(item:String)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_emp_name=itemView.findViewById<TextView>(R.id.tv_emp_name)
        var tv_plan_date=itemView.findViewById<TextView>(R.id.tv_plan_date)
        var tv_plan_to_date=itemView.findViewById<TextView>(R.id.tv_plan_to_date)
        var tv_activity_name=itemView.findViewById<TextView>(R.id.tv_activity_name)
        var tv_remarks=itemView.findViewById<TextView>(R.id.tv_remarks)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminScheduleAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_schedule_admin, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every bind overwrites all five fields, so a recycled row never keeps text from its previous
     * entry.
     */
    override fun onBindViewHolder(holder: AdminScheduleAdapter.ViewHolder, position: Int) {

        holder.tv_emp_name.text=list.get(position).EMPNAME
        holder.tv_plan_date.text=list.get(position).PlanDate
        holder.tv_plan_to_date.text=list.get(position).PlanToDate
        holder.tv_activity_name.text=list.get(position).ActivityName
        holder.tv_remarks.text=list.get(position).Remarks

    }

    /**
     * Reads the current size of list on each call, so if list is reassigned, RecyclerView must
     * still be notified before it shows the change.
     */
    override fun getItemCount(): Int {
        return list.size
    }


}
