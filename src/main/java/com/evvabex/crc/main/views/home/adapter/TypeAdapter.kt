/*
 * Shows two fixed labels as selectable tabs and keeps exactly one of them highlighted. When a row
 * is bound, it is styled blue with white text if its position equals selectedPos, and gray
 * otherwise. Tapping a row stores its position, passes its label to the listener, and then redraws
 * every row.
 */
package com.evvabex.crc.main.views.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.main.views.CRC

class TypeAdapter(var typeListener:TypeListener) :RecyclerView.Adapter<TypeAdapter.ViewHolder>()
{
    var types = arrayOf("Segregation Histroy","Validate History")

    /**
     * Starts at 0, so the first label is highlighted before any tap.
     */
    var selectedPos = 0

    interface TypeListener
    {
        fun onTypeClick(item : String)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        var tv_type = itemView.findViewById<TextView>(R.id.tv_type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_type, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_type.text = types[position]

        if(selectedPos == position){
            holder.tv_type.setBackgroundResource(R.drawable.bg_btn_grd_blue)
            holder.tv_type.setTextColor(CRC.getInstance().resources.getColor(R.color.white))
        }else{
            holder.tv_type.setBackgroundResource(R.drawable.bg_btn_grd_gray)
            holder.tv_type.setTextColor(CRC.getInstance().resources.getColor(R.color.text_color1))
        }

        // The click handler captures the position that was current when the row was bound.
        holder.itemView.setOnClickListener {
            selectedPos = position
            typeListener.onTypeClick(types[position])
            // Redraws all rows, not just the tapped one, because the previously highlighted row
            // must also switch back to gray.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return types.size
    }
}
