/*
 * Lists one row per facility, with its approved, pending and rejected counts taken from
 * HodConveyanceResponse entries. Tapping a count sends the facility id and a status string to the
 * OpitionListener. It then stores the same string under "Status" through SharedpreferenceUtility.
 * The three statuses are "Approved", an empty string for pending, and "Rejected".
 */
package com.evvabex.crc.main.views.hodConveyanceApprove.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceResponse
import com.evvabex.crc.utlis.SharedpreferenceUtility

class HodConveyanceAdapter(
    var optionListner: OpitionListener,
    var context: Context,
    var list: List<HodConveyanceResponse>
) : RecyclerView.Adapter<HodConveyanceAdapter.ViewHolder>() {

    interface OpitionListener {
        /**
         * The status is the same string that the tapped view also writes to the "Status"
         * preference.
         */
        fun onItemClick(facilityid: String, status: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hod_conveyance_detail, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each click handler reads the row from list at the position captured when the row was bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_facility_name.text = list[position].facilityName
        holder.tv_approve_total.text = list[position].approved
        holder.tv_pending_total.text = list[position].approvalPending
        holder.tv_reject_total.text = list[position].rejected

        holder.tv_approve_total.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The listener runs before the preference write, so a synchronous read of "Status"
                // inside it still sees the previous value.
                optionListner.onItemClick(list.get(position).facilityId, "Approved")
                SharedpreferenceUtility.getInstance().putString("Status","Approved")
            }
        })

        holder.tv_pending_total.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // An empty status selects the pending entries
                optionListner.onItemClick(list.get(position).facilityId,"")
                SharedpreferenceUtility.getInstance().putString("Status","")
            }
        })

        holder.tv_reject_total.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                optionListner.onItemClick(list.get(position).facilityId, "Rejected")
                SharedpreferenceUtility.getInstance().putString("Status","Rejected")
            }
        })

    }

    override fun getItemCount(): Int {
        // An empty list shows no rows.
        return list.size
    }

    /**
     * Looks up the four TextViews once per inflated row, so binding only sets text and listeners.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tv_facility_name = itemView.findViewById<TextView>(R.id.tv_facility_name)
        var tv_approve_total = itemView.findViewById<TextView>(R.id.tv_approve_total)
        var tv_pending_total = itemView.findViewById<TextView>(R.id.tv_pending_total)
        var tv_reject_total = itemView.findViewById<TextView>(R.id.tv_reject_total)

    }


}
