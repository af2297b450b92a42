/*
 * Shows one row per User from the given list, filling name, email and mobile text views and a
 * nested image RecyclerView whose rows come from SelectedImageAdapter over that user's image
 * strings. The list is read directly by position on each bind and count, so changes to it appear
 * only after the caller notifies the adapter.
 */
package com.evvabex.crc.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.model.User

class DataAdapter(var list: ArrayList<User>) : RecyclerView.Adapter<DataAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_data, parent, false)
        )
    }

    /**
     * Every bind reads the user at this position afresh and replaces the nested adapter, so a
     * recycled row never shows the previous user's images.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_name.text = list[position].name
        holder.tv_email.text = list[position].email
        holder.tv_mobile.text = list[position].mobile
        // A nested SelectedImageAdapter is built only for users whose image list is non-null;
        // a recycled row for a user without images drops the one it had.
        if (list[position].allImages != null) {
            holder.rv_images.adapter =
                SelectedImageAdapter(
                    list[position].allImages!!
                )
        } else holder.rv_images.adapter = null
    }

    override fun getItemCount(): Int {
        return list.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var rv_images: RecyclerView = itemView.findViewById(R.id.rv_images)
        var tv_email: TextView = itemView.findViewById(R.id.tv_email)
        var tv_mobile: TextView = itemView.findViewById(R.id.tv_mobile)

    }
}
