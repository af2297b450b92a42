/*
 * Binds a list of FacilityList rows to item_state views in a RecyclerView. Each row shows the
 * facility name and either its present total or its conveyance total, chosen by the type string
 * given at construction. Only the first row shows the header, titled with that type. Tapping the
 * count reports the facility id and the type through the nested OpitionListener callback.
 */
package com.evvabex.crc.main.views.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.data.model.FacilityList

import java.util.ArrayList

class FacilityConvncAdapter : RecyclerView.Adapter<FacilityConvncAdapter.ViewHolder> {

    lateinit var facilityList: ArrayList<FacilityList>
    lateinit var type: String
    lateinit var optionlistner: OpitionListener

    constructor(
        facilityList: ArrayList<FacilityList>,
        type: String,
        optionlistner: OpitionListener
    ) : super() {
        this.facilityList = facilityList
        this.type = type
        this.optionlistner = optionlistner
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_state, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The header appears only at position 0. The else branch sets GONE explicitly because a
        // holder reused from row 0 would still have the header visible.
        if (position == 0) {
            holder.ll_header.visibility = View.VISIBLE
            holder.tv_header_name.text = type
        } else {
            holder.ll_header.visibility = View.GONE
        }

        // type picks which total fills the count cell. The match is exact, so a value such as
        // "present" fills neither branch.
        if (type == "Present") {
            holder.tv_present.text = facilityList[position].totalPresent
        } else if (type == "Conveyance") {
            holder.tv_present.text = facilityList[position].totalConveyance
        }

        holder.tv_facility.text = facilityList[position].facilityName

        // Only the count text is clickable, not the whole row. The listener receives the
        // facility's id along with the same type string, so the receiver knows which total was
        // tapped.
        holder.tv_present.setOnClickListener {
            optionlistner.onConItemClick(facilityList[position].facilityId, type)
        }
    }

    override fun getItemCount(): Int {
        return facilityList.size
    }

    class ViewHolder: RecyclerView.ViewHolder {

        var ll_header = itemView.findViewById<LinearLayout>(R.id.ll_header)
        var tv_facility = itemView.findViewById<TextView>(R.id.tv_state)
        var tv_present = itemView.findViewById<TextView>(R.id.tv_present)
        var tv_header_name = itemView.findViewById<TextView>(R.id.tv_header_name)

        constructor(itemView: View) : super(itemView)
    }

    public interface OpitionListener {
        fun onConItemClick(facilityId: String, status: String)
    }

}
