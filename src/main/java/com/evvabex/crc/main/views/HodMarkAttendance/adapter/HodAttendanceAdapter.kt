/*
 * Shows one row per employee in a RecyclerView. Each row shows the employee's details, with a
 * header shown only on the first row. Rows the HOD has not yet decided also get a spinner of
 * attendance types and a mark button. Picking a spinner entry writes that type's markstatus into
 * the row object's status field. The button then sends the row's userId and that status to
 * optionListner. So the list items hold state shared between the spinner and the button, and a
 * selection must come before a click.
 */
package com.evvabex.crc.main.views.HodMarkAttendance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.main.views.HodMarkAttendance.HodAttendanceResponse

/**
 * optionListner receives the button clicks. The objects in list are changed in place by spinner
 * selections. list_attendance supplies the same choices to every row's spinner.
 */
class HodAttendanceAdapter(
    var optionListner: OpitionListener,
    var context: Context, var list: List<HodAttendanceResponse>, var list_attendance: List<HodAttendanceTypeResponse>
): RecyclerView.Adapter<HodAttendanceAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hod_attendance, parent, false))
    }

    /**
     * Looks up each child view once, when the row layout is inflated, so binding a recycled row
     * does not search the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView
        var tv_emp_code: TextView
        var tv_mobile: TextView
        var tv_faciliy: TextView
        var ll_header:LinearLayout
        var tv_reporting: TextView
        var tv_status: TextView
        var tv_approved_Status: TextView
        var spin_mark: Spinner
        var btn_markStatus: Button

        init {
            tv_name = itemView.findViewById<TextView>(R.id.tv_employee_name)
            tv_emp_code = itemView.findViewById<TextView>(R.id.tv_employee_code)
            tv_mobile = itemView.findViewById<TextView>(R.id.tv_mobile_no)

            tv_faciliy = itemView.findViewById<TextView>(R.id.tv_facility)
            ll_header = itemView.findViewById<LinearLayout>(R.id.ll_header)

            tv_reporting = itemView.findViewById<TextView>(R.id.tv_reporting)

            tv_status = itemView.findViewById<TextView>(R.id.tv_Status)

            tv_approved_Status = itemView.findViewById<TextView>(R.id.tv_approve_Status)
            spin_mark = itemView.findViewById(R.id.spin_markStatus) as Spinner

            btn_markStatus = itemView.findViewById(R.id.btn_markStatus) as Button

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Only the first row shows the header; recycled views must hide it again.
        if(position == 0){
            holder.ll_header.visibility = View.VISIBLE

        } else holder.ll_header.visibility = View.GONE

        // A new ArrayAdapter is built on every bind. ArrayAdapter labels each entry with its
        // toString, which here returns the Type text.
        holder.spin_mark.adapter = ArrayAdapter<HodAttendanceTypeResponse>(context,
            android.R.layout.simple_spinner_item,list_attendance)





        holder.tv_name.text = list.get(position).employeeName
        holder.tv_emp_code.text = list.get(position).employeeCode
        holder.tv_mobile.text = list.get(position).mobileNo
        holder.tv_faciliy.text = list.get(position).facility

        holder.tv_reporting.text= list.get(position).reporting

        holder.tv_status.text= list.get(position).status

        holder.tv_approved_Status.text=list.get(position).statusByHod

        // Already decided by the HOD: no further marking possible. A recycled view shows them
        // again for an undecided row.
        if(list.get(position).statusByHod !=null){

            holder.spin_mark.visibility = View.GONE
            holder.btn_markStatus.visibility = View.GONE
        } else {
            holder.spin_mark.visibility = View.VISIBLE
            holder.btn_markStatus.visibility = View.VISIBLE
        }




        // The listener is replaced on every bind, so a recycled spinner writes to the row now
        // bound at this position. The selected type's markstatus overwrites the item's status, so
        // tv_status shows that value when the row is next bound.
        holder.spin_mark.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {

                try {

                    // If the cast fails, the exception is printed and the row's status stays as it
                    // was.
                    val type = parent.getItemAtPosition(pos) as HodAttendanceTypeResponse
                    list.get(position).status =type.markstatus
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }


        holder.btn_markStatus.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                // Sends the status as last written by the spinner listener, not necessarily the
                // value that came from the response.
                optionListner.onItemClick(list.get(position).userId,list.get(position).status!!)

            }

        })

    }

    interface OpitionListener{

        fun onItemClick(userid: String, markStatus: String)
    }

    /**
     * One row per list entry, so an empty list shows no rows and no header.
     */
    override fun getItemCount(): Int {

        return list.size
    }
}
