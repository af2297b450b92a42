/*
 * Shows a list of MyConveyanceResponse records as RecyclerView rows inflated from item_conveyance,
 * one row per list element. onCreateViewHolder inflates a row and ViewHolder finds its views once.
 * onBindViewHolder then copies the record's fields into those views, shows the header only on the
 * first row and colours the status. Tapping the image-name text passes the record's imagelocation
 * to the OpitionListener given at construction. The list is a public var read on every bind and
 * count, so after replacing it the adapter must be notified before rows refresh.
 */
package com.evvabex.crc.main.views.conveynce.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import unnamed.MyConveyanceResponse

class ConveynaceAdapter(
    var list: List<MyConveyanceResponse>,
    private var opitionListener: ConveynaceAdapter.OpitionListener
) : RecyclerView.Adapter<ConveynaceAdapter.ViewHolder>() {

    /**
     * Looks up every row view once when the holder is created, so binding a recycled row only sets
     * text and colours.
     */
    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tv_date = itemView.findViewById<TextView>(R.id.tv_date)
    var tv_transport_mode = itemView.findViewById<TextView>(R.id.tv_transport_mode)
    var tv_fare = itemView.findViewById<TextView>(R.id.tv_fare)
    var tv_from_location = itemView.findViewById<TextView>(R.id.tv_from_location)
    var tv_to_location = itemView.findViewById<TextView>(R.id.tv_to_location)
    var tv_remarks = itemView.findViewById<TextView>(R.id.tv_remarks)
    var ll_header = itemView.findViewById<LinearLayout>(R.id.ll_header)
    var tv_voucher = itemView.findViewById<TextView>(R.id.tv_voucher)
    var tv_approve_status = itemView.findViewById<TextView>(R.id.tv_approve_status)
    var tv_hod_remarks = itemView.findViewById<TextView>(R.id.tv_hod_remarks)
    var tv_img_url = itemView.findViewById<TextView>(R.id.tv_img_url)
    var tv_hod_approval_status = itemView.findViewById<TextView>(R.id.tv_hod_approval_status)
    var tv_paid_status = itemView.findViewById<TextView>(R.id.tv_paid_status)
    var tv_approved_date = itemView.findViewById<TextView>(R.id.tv_approved_date)
    var tv_approve_amt = itemView.findViewById<TextView>(R.id.tv_approve_amt)
    var tv_neft_no = itemView.findViewById<TextView>(R.id.tv_neft_no)


}

    /**
     * Callback for row taps; this adapter only ever passes it a record's imagelocation.
     */
    interface OpitionListener{

        fun onItemClick(item: String)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_conveyance,parent,false)

        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Only the row at position 0 shows ll_header; recycled views hide it again.
        if(position==0){

            holder.ll_header.visibility= View.VISIBLE

        } else holder.ll_header.visibility= View.GONE


        holder.tv_date.text= list.get(position).conveyanceDate
        holder.tv_fare.text= list.get(position).fare
        holder.tv_from_location.text= list.get(position).fromLocation
        holder.tv_to_location.text= list.get(position).toLocation
        holder.tv_transport_mode.text= list.get(position).transportMode
        holder.tv_remarks.text= list.get(position).remarks
        holder.tv_voucher.text= list.get(position).voucherNo
        holder.tv_hod_remarks.text= list.get(position).hodRemarks
        holder.tv_approve_status.text= list.get(position).status
        holder.tv_img_url.text= list.get(position).imagename
        holder.tv_approve_amt.text= list.get(position).approved_amount
        holder.tv_hod_approval_status.text= list.get(position).HOD_Approval_Status
        holder.tv_paid_status.text= list.get(position).paidStatus
        holder.tv_approved_date.text= list.get(position).HOD_Approved_Date
        holder.tv_neft_no.text= list.get(position).NEFTNo

        // Colour the status text by its value; any other status keeps the layout's colour.
        holder.tv_approve_status.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_color1))
        // A null status skips this block, so the text keeps text_color1 and the null text set
        // earlier.
        list.get(position).status?.let { status ->

            if (status == "Rejected") holder.tv_approve_status.setTextColor(Color.parseColor("#F44336"))
            if (status == "Approved") holder.tv_approve_status.setTextColor(Color.parseColor("#4CAF50"))
            if (status == "Hold") holder.tv_approve_status.setTextColor(Color.parseColor("#FF9800"))
            holder.tv_approve_status.text= status

        }

        // Each bind replaces the previous listener, so a recycled view never fires for its old
        // record. The position is captured at bind time, and a null imagelocation makes the tap do
        // nothing.
        holder.tv_img_url.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View){
                list.get(position).imagelocation?.let { opitionListener.onItemClick(it) }
            }

        })

    }

    /**
     * The count comes straight from the list, so an empty list shows no rows and no header.
     */
    override fun getItemCount(): Int {

        return list.size

    }


}
