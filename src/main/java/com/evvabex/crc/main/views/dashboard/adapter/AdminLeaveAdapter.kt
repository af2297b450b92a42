/*
 * Shows a list of leave requests, one row per MyLeaveResponse, with name, dates, reason, approver
 * and a status tinted according to its value. Approve and Reject buttons open a confirmation
 * dialog. Choosing Yes hands the leave id, the user id and the target status, "Approved" or
 * "Rejected", to the OpitionListener supplied by the host. The adapter never changes list itself,
 * so any update after a decision depends on the listener. Button visibility is set in two steps:
 * the name check first, then the status check, which can hide the buttons again.
 */
package com.evvabex.crc.main.views.dashboard.adapter

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import unnamed.MyLeaveResponse

class AdminLeaveAdapter(
    var list: List<MyLeaveResponse>,
    var optionListener: OpitionListener,
    var activity: FragmentActivity

) : RecyclerView.Adapter<AdminLeaveAdapter.ViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself; passing parent
     * still lets the layout params from the XML apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_admin_leave_plan, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Only the first row reveals the column header; recycled views hide it again.
        if (position == 0) {
            holder.ll_header.visibility = View.VISIBLE
        } else holder.ll_header.visibility = View.GONE
        holder.tv_name.text = list[position].employeeName
        // An empty employee name hides the approve and reject buttons for that row; other rows
        // show them until their status hides them.
        if(list[position].employeeName == "")
        {
            holder.ll_approve_reject.visibility = View.INVISIBLE
        } else holder.ll_approve_reject.visibility = View.VISIBLE

        holder.tv_from_date.text = list[position].fromDate
        holder.tv_to_date.text = list[position].toDate
        holder.tv_reason.text = list[position].reason
        // A null approver is written as an empty string, so a recycled row does not keep the
        // previous row's approver.
        if (list[position].approvedBy != null) {
            holder.tv_ApprovedBy.text = list[position].approvedBy
        } else holder.tv_ApprovedBy.text = ""

        // This runs after the name check, so an Approved or Rejected status hides the buttons even
        // when the name is non-empty, while Pending keeps the earlier visibility. ignoreCase is
        // false, so the match is case-sensitive. For example, "approved" matches no branch: its
        // text is shown, but the color and buttons are left unchanged.
        if (list[position].approvedStatus != null) {
            if (list[position].approvedStatus.equals("Rejected", false)) {
                holder.ll_approve_reject.visibility = View.INVISIBLE
                holder.tv_status.setTextColor(Color.parseColor("#F44336"))
            } else if (list[position].approvedStatus.equals("Approved", false)) {
                holder.tv_status.setTextColor(Color.parseColor("#4CAF50"))
                holder.ll_approve_reject.visibility = View.INVISIBLE
            } else if (list[position].approvedStatus.equals("Pending", false)) {
                holder.tv_status.setTextColor(Color.parseColor("#FF9800"))
            }
            holder.tv_status.text = list[position].approvedStatus

        }

        // The lambda captures position as it was at bind time. The !! operators throw if the leave
        // id or user id is null, and no try block surrounds this call.
        holder.tv_approve.setOnClickListener() {
            confirmDialog(
                "Approve",
                list[position].id!!,
                list[position].userId!!,
                "Approved"
            )

        }

        // Same flow as approve, except that any exception from the !! lookups or from building the
        // dialog is caught and its stack trace printed.
        holder.tv_reject.setOnClickListener() {
            try {
                confirmDialog("Reject", list[position].id!!, list[position].userId!!, "Rejected")
            } catch (e: Exception) {

                e.printStackTrace()

            }
        }


    }

    /**
     * action only fills in the prompt, for example "Are you sure you want to Reject", and status
     * is what the listener receives. setCancelable(false) stops back presses and outside touches
     * from closing the dialog, so only Yes or No closes it. Yes forwards the three values, and any
     * exception the listener throws is caught and printed.
     */
    private fun confirmDialog(action: String, id: String, userId: String, status: String) {
        var builder = AlertDialog.Builder(activity)
        builder.setMessage("Are you sure you want to " + action)
            .setCancelable(false)
            .setPositiveButton("Yes", DialogInterface.OnClickListener { _, _ ->
                try {

                    optionListener.onItemClick(
                        id, userId,
                        status
                    )
                } catch (e: Exception) {

                    e.printStackTrace()

                }

            })
            .setNegativeButton("No", DialogInterface.OnClickListener { dialog, _ ->

                // Dismiss the dialog

                dialog.dismiss()

            })
        builder.create().show()
    }


    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * Each child view is looked up once when the holder is created, and every later bind reuses
     * these references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name = itemView.findViewById<TextView>(R.id.tv_emp_name)
        var tv_from_date = itemView.findViewById<TextView>(R.id.tv_from_date)
        var tv_to_date = itemView.findViewById<TextView>(R.id.tv_to_date)
        var tv_reason = itemView.findViewById<TextView>(R.id.tv_reason)
        var tv_status = itemView.findViewById<TextView>(R.id.tv_status)
        var tv_ApprovedBy = itemView.findViewById<TextView>(R.id.tv_ApprovedBy)
        var tv_approve = itemView.findViewById<TextView>(R.id.tv_approve)
        var tv_reject = itemView.findViewById<TextView>(R.id.tv_reject)
        var ll_approve_reject = itemView.findViewById<LinearLayout>(R.id.ll_approve_reject)
        var ll_header = itemView.findViewById<LinearLayout>(R.id.ll_header)
    }

    /**
     * Called only after the user confirms. status is always the literal "Approved" or "Rejected"
     * passed from the two click handlers.
     */
    interface OpitionListener {
        fun onItemClick(leaveid: String, userid: String, status: String)


    }


}
