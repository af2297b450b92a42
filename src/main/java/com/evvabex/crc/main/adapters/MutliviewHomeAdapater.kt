/*
 * Shows a fixed three-row list in which each position is mapped to a view type. Every type is
 * inflated from item_menu_options into a MainViewHolder, and binding sets that row's title to
 * fixed text. BaseViewHolder gives each row kind a bind method typed to its own item, and the
 * adapter dispatches on the holder's class.
 */
package com.evvabex.crc.main.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R

class MutliviewHomeAdapater(private val context: Context) : RecyclerView.Adapter<MutliviewHomeAdapater.BaseViewHolder<*>>() {

    companion object {
        private const val TYPE_MAIN_OPERATION = 0
        private const val TYPE_COUNT = 1
        private const val TYPE_HISTOR = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Every row kind is inflated from item_menu_options, the only row layout; any other view
        // type throws IllegalArgumentException.
        return when (viewType) {
            TYPE_MAIN_OPERATION, TYPE_COUNT, TYPE_HISTOR -> MainViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_menu_options,
                    parent,
                    false
                )
            )
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // Holder classes other than MainViewHolder throw, so a new holder type needs a branch here
        // as well as in onCreateViewHolder.
        when (holder) {
            is MainViewHolder -> holder.bind("Hello")
            else -> throw IllegalArgumentException()
        }

    }

    override fun getItemCount(): Int {
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 maps to TYPE_MAIN_OPERATION (0), and positions 1 and 2 map to TYPE_COUNT (1);
        // with getItemCount fixed at 3, no other position is asked for.
        return when (position) {
            1 -> TYPE_COUNT
            2 -> TYPE_COUNT
            else -> TYPE_MAIN_OPERATION
        }
    }

    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T)
    }

    inner class MainViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bind(item: String) {
            itemView.findViewById<TextView>(R.id.tv_title).text = "Mutliview Adapter"
        }
    }

}
