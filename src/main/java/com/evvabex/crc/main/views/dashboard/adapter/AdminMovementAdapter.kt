/*
 * Shows staff movement records in a RecyclerView, with one item_admin_user_movement row per
 * UserResponse. onCreateViewHolder inflates a row, and ViewHolder looks up its nine TextViews
 * once. onBindViewHolder then copies fields from the entry at that position into those views, and
 * getItemCount ties the row count to the list size.
 */
package com.evvabex.crc.main.views.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R

import unnamed.UserResponse

class AdminMovementAdapter(var list: List<UserResponse>,var optionListner:OpitionListener) : RecyclerView.Adapter<AdminMovementAdapter.ViewHolder>() {


    interface  OpitionListener{
        fun onItemClick(movementCode:String,location:String,reason:String)
    }


    /**
     * Caches the row's views when the row is created, so binding a recycled row needs no further
     * lookups.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_date=itemView.findViewById<TextView>(R.id.tv_date)
        var tv_movement_time=itemView.findViewById<TextView>(R.id.tv_movement_time)
        var tv_movement_checkout=itemView.findViewById<TextView>(R.id.tv_movement_checkout)
        var tv_mob_no=itemView.findViewById<TextView>(R.id.tv_mob_no)
        var tv_from_location=itemView.findViewById<TextView>(R.id.tv_from_location)
        var tv_to_location=itemView.findViewById<TextView>(R.id.tv_to_location)
        var tv_task_name=itemView.findViewById<TextView>(R.id.tv_task_name)

        var tv_movement_code=itemView.findViewById<TextView>(R.id.tv_movement_code)
        var tv_est_km=itemView.findViewById<TextView>(R.id.tv_est_km)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminMovementAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_admin_user_movement, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdminMovementAdapter.ViewHolder, position: Int) {

        // Any exception while binding is only printed. Fields set before the failure keep their
        // new text, and the rest keep whatever the recycled row showed before.
        try {
            holder.tv_task_name.setText(list.get(position).Reason)
            holder.tv_date.setText(list.get(position).MovementDate)
            holder.tv_movement_time.setText(list.get(position).MovementTime)
            holder.tv_movement_checkout.setText(list.get(position).CheckoutTime)
            holder.tv_mob_no.setText(list.get(position).MobileNo)
            holder.tv_from_location.setText(list.get(position).FromLocation)
            holder.tv_to_location.setText(list.get(position).CheckOutLocationAddress)
            // The view with id tv_movement_code receives the employee name, not a movement code.
            holder.tv_movement_code.setText(list.get(position).EmployeeName)
            // The estimate gets a unit suffix, so a value of "12.5" displays as "12.5 KM".
            holder.tv_est_km.setText(list.get(position).Estimate_km+" KM")
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }


}
