/*
 * Binds each ChatModel of the list to an item_chat row, comparing the message's senderId with the
 * UserName stored in shared preferences to choose its side and colour. The list is held by
 * reference and the adapter never calls notify itself, so a caller that changes the list must
 * notify the adapter.
 */
package com.evvabex.crc.main.views.chat.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evvabex.crc.R
import com.evvabex.crc.data.model.ChatModel
import com.evvabex.crc.utlis.SharedpreferenceUtility

/**
 * The chat's messages: the user's own on the right, the others' on the left, with the picture of
 * a message that has one.
 */
class ChatAdapter(var list: ArrayList<ChatModel>) : RecyclerView.Adapter<ChatAdapter.ViewHolder>() {

    /**
     * Looks the row's views up once, so each later bind reuses them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ll_bubble = itemView.findViewById<LinearLayout>(R.id.ll_bubble)
        var tv_sender = itemView.findViewById<TextView>(R.id.tv_sender)
        var tv_message = itemView.findViewById<TextView>(R.id.tv_message)
        var iv_media = itemView.findViewById<ImageView>(R.id.iv_media)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = list[position]
        // Ownership is decided by equality with the stored UserName, read again for every row.
        val own = message.senderId == SharedpreferenceUtility.getInstance().getString("UserName")
        (holder.ll_bubble.layoutParams as LinearLayout.LayoutParams).gravity = if (own) Gravity.END else Gravity.START
        // Both branches set gravity and colour, so a recycled row never keeps the look of the
        // other side.
        holder.ll_bubble.setBackgroundColor(if (own) 0xFFC8E6C9.toInt() else 0xFFE3F2FD.toInt())
        holder.tv_sender.text = message.senderId
        holder.tv_message.text = message.message
        // A null isMedia counts as no media; the else hides the image so a recycled row does not
        // show a previous message's picture.
        if (message.isMedia == true) {
            holder.iv_media.visibility = View.VISIBLE
            Glide.with(holder.iv_media).load(message.mediaUrl).into(holder.iv_media)
        } else {
            holder.iv_media.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
