/*
 * Shows locally stored MovementMaster records as rows inflated from item_movement_offline in a
 * RecyclerView. A ViewHolder looks up each row's views once. onBindViewHolder fills those views
 * from list[position] and sets a click handler that passes the record to the OpitionListener given
 * at construction.
 */
package com.evvabex.crc.main.views.movement.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.data.local_crc_db.MovementMaster

class OfflineMovementAdapter(var list: List<MovementMaster>, var optionListner: OfflineMovementAdapter.OpitionListener): RecyclerView.Adapter<OfflineMovementAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_movement_offline, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // Only the first row shows the header
            if (position==0){
                holder.ll_header.visibility= View.VISIBLE
            } else {
                holder.ll_header.visibility= View.GONE
            }
            // The task-name view shows TaskId, and the to-location view shows CheckOutLocation. No
            // distance or code text is set for these rows.
            holder.tv_task_name.text= list[position].TaskId
            holder.tv_date.text=list[position].MovementDate
            holder.tv_movement_time.text=list[position].MovementTime
            holder.tv_movement_checkout.text=list[position].CheckOutTime
            holder.tv_from_location.text=list[position].FromLocation
            holder.tv_to_location.text=list[position].CheckOutLocation

            // The listener is replaced on every bind and reads list[position] when the row is
            // tapped.
            holder.itemView.setOnClickListener {
                // The numeric id is turned into a String and passed where a movement code is
                // expected, so a record with id 7 arrives as "7".
                optionListner.onItemClick(list[position].id.toString(),list[position].FromLocation,list[position].Reason,list[position].TaskId)
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The count comes straight from list, so changes to list appear only once the adapter is
     * notified.
     */
    override fun getItemCount(): Int {
        return list.size
    }

interface OpitionListener{
    fun onItemClick(movementCode:String, location:String, reason:String,task:String)
}
    /**
     * The views are looked up once per holder. item_movement_offline must contain every id listed
     * here, sync_date included.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_date: TextView = itemView.findViewById(R.id.tv_date)
        var tv_movement_time: TextView = itemView.findViewById(R.id.tv_movement_time)
        var tv_movement_checkout: TextView = itemView.findViewById(R.id.tv_movement_checkout)
        var tv_from_location: TextView = itemView.findViewById(R.id.tv_from_location)
        var tv_to_location: TextView = itemView.findViewById(R.id.tv_to_location)
        var tv_task_name: TextView = itemView.findViewById(R.id.tv_task_name)
        var tv_syncDate: TextView = itemView.findViewById(R.id.sync_date)
        var ll_header: LinearLayout = itemView.findViewById(R.id.ll_header)
    }

}
