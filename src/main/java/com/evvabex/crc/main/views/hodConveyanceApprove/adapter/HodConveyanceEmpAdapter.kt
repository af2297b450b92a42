/*
 * Shows one row per HodConveyanceEmpResponse, filling the name, count and amount text views from
 * list. ViewHolder looks up those views once per inflated item_hod_emp_conveyance layout, and
 * onBindViewHolder fills them by position. Tapping a name saves that entry's UserId under "EmpId"
 * in SharedpreferenceUtility, then passes it to optionlistner.
 */
package com.evvabex.crc.main.views.hodConveyanceApprove.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceEmpResponse
import com.evvabex.crc.utlis.SharedpreferenceUtility

class HodConveyanceEmpAdapter(
    var context: Context,
    var optionlistner: OpitionListener,
    var list: List<HodConveyanceEmpResponse>,
) :
    RecyclerView.Adapter<HodConveyanceEmpAdapter.ViewHolder>() {


    /**
     * Receives the UserId of the row whose name was tapped.
     */
    interface OpitionListener {
        fun onItemClick(userid: String)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_emp_name: TextView
        var tv_voucher_total: TextView
        var tv_total_amt: TextView
        var cv_emp_header: CardView

        init {
            tv_emp_name = itemView.findViewById(R.id.tv_emp_name)
            tv_voucher_total = itemView.findViewById(R.id.tv_voucher_total)
            tv_total_amt = itemView.findViewById(R.id.tv_total_amt)
            cv_emp_header = itemView.findViewById(R.id.cv_emp_header)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hod_emp_conveyance, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The header card is only shown above the first row
        if (position == 0)
            // Visibility is set in both branches because holders are recycled; otherwise a holder
            // first bound at position 0 would keep its header when reused further down.
            holder.cv_emp_header.visibility = View.VISIBLE
        else holder.cv_emp_header.visibility = View.GONE

        holder.tv_emp_name.text = list[position].EmployeeName
        holder.tv_voucher_total.text = list[position].TotalCount
        holder.tv_total_amt.text = list[position].TotalAmmount
        // Only the name view is clickable. The id is stored before the callback runs, so it is
        // already saved when onItemClick executes.
        holder.tv_emp_name.setOnClickListener {
            SharedpreferenceUtility.getInstance()
                .putString("EmpId", list[position].UserId)
            optionlistner.onItemClick(list[position].UserId)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }
}
