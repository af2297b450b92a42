/*
 * Lists History records in item_incomplete_test rows, each showing customer name and mobile,
 * document number and a status label coloured by its exact status text. Unless the adapter type is
 * "seg", each row also shows a line with the three barcodes. The type is fixed per adapter
 * instance, while the list is read by position on each bind.
 */
package com.evvabex.crc.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import unnamed.History

class IncompleteAdapter(var list: ArrayList<History>, var type: String) :
    RecyclerView.Adapter<IncompleteAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_incomplete_test, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The check is an exact, case-sensitive comparison, so any type other than "seg" shows the
        // barcode line.
        if (type == "seg") {
            // Visibility is set on both branches because holders are recycled and would otherwise
            // keep their previous setting.
            holder.tv_barcodes.visibility = View.GONE
        } else {
            holder.tv_barcodes.visibility = View.VISIBLE
            // For carton "C1", document "D1" and file "F1" this shows "C1 | D1 | F1"; a Kotlin
            // template prints a null field as null.
            holder.tv_barcodes.text =
                "${list[position].carton_Barcode} | ${list[position].document_barcode} | ${list[position].file_barcode}"

        }

        holder.tv_basic_detail.text =
            "${list[position].customer_name} | ${list[position].mobile_no}"
        holder.tv_doc_no.text = list[position].doc_no
        holder.tv_status.text = list[position].status
        // Status badge colour depends on the record's status
        if (list[position].status == "Active") {
            // Matches are exact strings; a status matching none of the seven has no badge
            // background.
            holder.tv_status.setBackgroundResource(R.drawable.bg_btn_green)

        } else if (list[position].status == "D-Active-L_2_Year") holder.tv_status.setBackgroundResource(
            R.drawable.bg_btn_aqua
        )
        else if (list[position].status == "D-Active-G_3_Year") holder.tv_status.setBackgroundResource(
            R.drawable.bg_btn_red
        )
        else if (list[position].status == "D-Active-L_3_Year") holder.tv_status.setBackgroundResource(
            R.drawable.bg_btn_grd_blue
        )
        else if (list[position].status == "D-Active-L_1_Year") holder.tv_status.setBackgroundResource(
            R.drawable.bg_btn_yellow
        )
        else if (list[position].status == "Not_Found") holder.tv_status.setBackgroundResource(
            R.drawable.bg_btn_maroom
        )
        else if (list[position].status == "Not_Matched") holder.tv_status.setBackgroundResource(
            R.drawable.bg_btn_orange
        )
        else holder.tv_status.setBackgroundResource(0)

    }

    override fun getItemCount(): Int {
        return list.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_basic_detail: TextView = itemView.findViewById(R.id.tv_basic_detail)
        var tv_barcodes: TextView = itemView.findViewById(R.id.tv_barcodes)
        var tv_doc_no: TextView = itemView.findViewById(R.id.tv_doc_no)
        var tv_status: TextView = itemView.findViewById(R.id.tv_status)

    }
}
