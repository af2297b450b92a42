/*
 * Shows a list of MovementListResponse items as rows inflated from item_movement in a
 * RecyclerView. onCreateViewHolder inflates a row and its ViewHolder looks up the row's views
 * once. onBindViewHolder then copies one item's fields into those views and sets a click handler
 * that passes the item's code, from-location, reason and task name to the OpitionListener given at
 * construction. Row order and count follow list as it stands when the adapter reads it.
 */
package com.evvabex.crc.main.views.movement.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R

import unnamed.MovementListResponse

class MovementAdapter(var list:List<MovementListResponse>, var optionListner:OpitionListener): RecyclerView.Adapter<MovementAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_movement, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any exception while binding is caught and only printed, so the row keeps whatever views
        // were set before the failure, possibly text from the item this holder showed earlier.
        try {
            // Only the first row shows the header
            if (position==0){
                // Visibility is set in both branches because holders are recycled: a holder that
                // showed the header at position 0 would otherwise keep it when rebound to a later
                // row.
                holder.ll_header.visibility= View.VISIBLE
            } else {
                holder.ll_header.visibility= View.GONE
            }
            holder.tv_task_name.text= list[position].taskName
            holder.tv_date.text=list[position].movementDate
            holder.tv_movement_time.text=list[position].movementTime
            holder.tv_movement_checkout.text=list[position].checkoutTime
            holder.tv_from_location.text=list[position].fromLocation
            holder.tv_to_location.text=list[position].toLocation
            // Distance is filled only when movementDate is non-null, as estimate_KM's text
            // followed by " KM"; otherwise it is cleared.
            if (list[position].movementDate!=null){
                holder.tv_est_distance.text=list[position].estimate_KM.toString()+" KM"
            } else holder.tv_est_distance.text = ""

            holder.tv_movement_code.text=list[position].movementCode

            // A new listener replaces the old one on every bind, and it reads list[position] only
            // when the row is tapped.
            holder.itemView.setOnClickListener {
                optionListner.onItemClick(list[position].movementCode,list[position].fromLocation,list[position].reason,list[position].taskName)
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * The count is read straight from list, so assigning a new list shows up only after the
     * adapter is notified of the change.
     */
    override fun getItemCount(): Int {
        return list.size
    }

/**
 * Callers get four strings in this order: the movement code, the from-location, the reason and the
 * task name.
 */
interface OpitionListener{
    fun onItemClick(movementCode:String, location:String, reason:String,task:String)


}
    /**
     * Each view is found once when the holder is created, so binding does no lookups;
     * item_movement must contain every one of these ids.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_date: TextView = itemView.findViewById(R.id.tv_date)
        var tv_movement_time: TextView = itemView.findViewById(R.id.tv_movement_time)
        var tv_movement_checkout: TextView = itemView.findViewById(R.id.tv_movement_checkout)
        var tv_from_location: TextView = itemView.findViewById(R.id.tv_from_location)
        var tv_to_location: TextView = itemView.findViewById(R.id.tv_to_location)
        var tv_task_name: TextView = itemView.findViewById(R.id.tv_task_name)
        var tv_est_distance: TextView = itemView.findViewById(R.id.tv_est_distance)
        var tv_movement_code: TextView = itemView.findViewById(R.id.tv_movement_code)
        var ll_header: LinearLayout = itemView.findViewById(R.id.ll_header)
    }

}
