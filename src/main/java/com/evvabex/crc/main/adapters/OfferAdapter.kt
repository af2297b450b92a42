/*
 * Binds each Cupons entry's title and description into an item_offer row. The list is a read-only
 * List fixed at construction, so the row count follows its size and positions index it directly.
 */
package com.evvabex.crc.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import unnamed.Cupons

class OfferAdapter(val offerlist: List<Cupons>) : RecyclerView.Adapter<OfferAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_offer, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = offerlist[position].title
        holder.tv_desc.text = offerlist[position].description
    }

    override fun getItemCount(): Int {
        return offerlist.size
    }


    /**
     * Views are looked up once when the row is inflated, so each bind only sets text.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_price: TextView = itemView.findViewById(R.id.tv_pr)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_desc: TextView = itemView.findViewById(R.id.tv_desc)

    }
}
