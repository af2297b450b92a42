/*
 * Shows each SegregateResponse's status as a row inflated from item_status, and reports a tap
 * through OpitionListener with that row's status text. Because list is a plain var, assigning a
 * new list needs a notify call before RecyclerView redraws.
 */
package com.evvabex.crc.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R

import unnamed.SegregateResponse

class StatusAdapter(var optionListner: OpitionListener, var list: List<SegregateResponse>) : RecyclerView.Adapter<StatusAdapter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var status = itemView.findViewById<TextView>(R.id.status)
    }

    interface OpitionListener {
        fun onItemClick(item: String?)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // lets the row's layout params apply.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_status, parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.status.text = list[position].status
        // The listener is set on every bind because holders are recycled across positions.
        holder.itemView.setOnClickListener {
            optionListner.onItemClick(list[position].status)
        }

    }

    override fun getItemCount(): Int = list.size

}
