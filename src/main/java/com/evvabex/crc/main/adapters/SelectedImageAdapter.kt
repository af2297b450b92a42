/*
 * Loads each string in the list into an image row with Glide, choosing either a URL load or a
 * local file Uri for each entry. Glide requests are started with the object returned by
 * CRC.getInstance() rather than with the row's view.
 */
package com.evvabex.crc.main.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.main.views.CRC
import com.bumptech.glide.Glide
import java.io.File

class SelectedImageAdapter(var list: ArrayList<String>) : RecyclerView.Adapter<SelectedImageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_selected_image, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Remote images load by URL, anything else is treated as a local file path
        if (list[position].contains("https")) {
            Glide.with(CRC.getInstance()).load(list[position]).into(holder.iv_image);
        }else {
            Glide.with(CRC.getInstance()).load(Uri.fromFile(File(list[position])))
                .into(holder.iv_image);

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_image: ImageView = itemView.findViewById(R.id.iv_image)

    }
}
