/*
 * Builds menu rows from a MenuFactory created with the adapter. The item count is the size of the
 * titles list, and each row's icon and title come from the icons and titles lists at the same
 * index. Tapping a row hands its title to the listener given at construction.
 */
package com.evvabex.crc.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.model.MenuFactory

class MainOptionsAdapter( var optionListner: OpitionListener) :
    RecyclerView.Adapter<MainOptionsAdapter.ViewHolder>() {
     lateinit var menuFactory:MenuFactory
    init {
        menuFactory= MenuFactory()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_menu_options, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! throws NullPointerException if the icon at this index is null, and the icons list
        // needs an entry for every title index.
        holder.icon.setImageResource(menuFactory.getMenu().icons[position]!!)
        holder.title.text = menuFactory.getMenu().titles[position]
        holder.itemView.setOnClickListener {
            optionListner.onItemClick(menuFactory.getMenu().titles[position]!!)
        }



    }

    override fun getItemCount(): Int {
        return menuFactory.getMenu().titles.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.tv_title)
        var icon: ImageView = itemView.findViewById(R.id.iv_icon)

    }

    interface OpitionListener{
        fun onItemClick(item:String)
    }
}
