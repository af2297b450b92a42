/*
 * Shows employee conveyance entries as rows inflated from item_hod_conveyance_userlist, one row
 * per list entry. The flow matches the other employee list: inflate in onCreateViewHolder, cache
 * the views in ViewHolder, then copy fields in onBindViewHolder. Name, code, project, reporting,
 * fare, route, voucher number and remarks are copied as given. Apart from the first-row header, no
 * view is shown or hidden per entry.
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

class EmployeeListConveyanceAdapter(var list: List<UserListDataResponse>) : RecyclerView.Adapter<EmployeeListConveyanceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false lets the row take its layout params from the list
        // without being added twice.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hod_conveyance_userlist,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Only position 0 shows the in-row header. GONE must be set on every other position
        // because a holder that showed position 0 can be reused further down.
        if (position==0){
            holder.ll_header.visibility= View.VISIBLE
        }else{
            holder.ll_header.visibility = View.GONE
        }
        holder.tv_name.text = list[position].EmployeeName
        holder.tv_code.text = list[position].Employeecode
        holder.tv_project.text = list[position].Project
        holder.tv_reporting.text = list[position].Reporting
        holder.tv_fare.text = list[position].Fare
        holder.tv_from_location.text = list[position].FromLocation
        holder.tv_to_location.text = list[position].ToLocation
        holder.tv_voucher.text = list[position].VoucherNo
        holder.tv_remark.text = list[position].Remarks
    }

    override fun getItemCount(): Int {
       return list.size
    }

    /**
     * Caches the row's views once at inflation; the ids must exist in item_hod_conveyance_userlist
     * for the bind calls to work.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_remark = itemView.findViewById<TextView>(R.id.tv_remark)
        var tv_fare = itemView.findViewById<TextView>(R.id.tv_fare)
        var tv_from_location = itemView.findViewById<TextView>(R.id.tv_from_location)
        var tv_to_location = itemView.findViewById<TextView>(R.id.tv_to_location)
        var ll_header = itemView.findViewById<LinearLayout>(R.id.ll_header)
        var tv_voucher = itemView.findViewById<TextView>(R.id.tv_voucher)
        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        var tv_code = itemView.findViewById<TextView>(R.id.tv_code)
        var tv_project = itemView.findViewById<TextView>(R.id.tv_project)
        var tv_reporting = itemView.findViewById<TextView>(R.id.tv_reproting)

    }
}
