/*
 * Binds each HodConvEmpDetailResponse to an item_hod_conveyance_voucher row whose amount and
 * remark fields start filled from the voucher and can be edited. The adapter makes no requests
 * itself; the buttons read both fields when tapped and pass them with the voucher's conId to the
 * OpitionListener given at construction.
 */
package com.evvabex.crc.main.views.hodConveyanceApprove.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R

/**
 * One row a voucher of an employee. Approve or reject hands the voucher id, the decision, the
 * approved amount and the remark to the listener.
 */
class HodConveyEmpDetailAdapter(
    var optionListner: OpitionListener,
    var context: Context,
    var list: List<HodConvEmpDetailResponse>
) : RecyclerView.Adapter<HodConveyEmpDetailAdapter.ViewHolder>() {

    /**
     * markStatus is always "Approved" or "Rejected" from this adapter; amt and remarks are
     * unparsed text.
     */
    interface OpitionListener {
        fun onItemClick(con_id: String, markStatus: String, amt: String, remarks: String)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_voucher = itemView.findViewById<TextView>(R.id.tv_voucher)
        var tv_status = itemView.findViewById<TextView>(R.id.tv_status)
        var tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        var tv_fare = itemView.findViewById<TextView>(R.id.tv_fare)
        var tv_route = itemView.findViewById<TextView>(R.id.tv_route)
        var et_amount = itemView.findViewById<EditText>(R.id.et_amount)
        var et_remark = itemView.findViewById<EditText>(R.id.et_remark)
        var btn_approve = itemView.findViewById<TextView>(R.id.btn_approve)
        var btn_reject = itemView.findViewById<TextView>(R.id.btn_reject)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the context given to the adapter rather than the parent's.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hod_conveyance_voucher, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val voucher = list[position]
        holder.tv_voucher.text = voucher.voucherNo
        // A null or empty status shows "Pending"; for example a status of "" displays "Pending".
        holder.tv_status.text = if (voucher.status.isNullOrEmpty()) "Pending" else voucher.status
        holder.tv_date.text = voucher.conveyanceDate
        holder.tv_fare.text = voucher.fare
        // A string template prints a null location as the text null, for example "null - X".
        holder.tv_route.text = "${voucher.fromLocation} - ${voucher.toLocation}"
        // Prefills the approved amount, falling back to the fare while none is set, so an
        // unapproved voucher offers its fare.
        holder.et_amount.setText(voucher.approvedAmount ?: voucher.fare)
        holder.et_remark.setText(voucher.remarks)
        // Listeners are reset on every bind, so a recycled row's buttons act on the voucher it now
        // shows; setText above replaces unsent edits whenever the row is rebound.
        holder.btn_approve.setOnClickListener {
            optionListner.onItemClick(voucher.conId, "Approved", holder.et_amount.text.toString(), holder.et_remark.text.toString())
        }
        holder.btn_reject.setOnClickListener {
            optionListner.onItemClick(voucher.conId, "Rejected", holder.et_amount.text.toString(), holder.et_remark.text.toString())
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
