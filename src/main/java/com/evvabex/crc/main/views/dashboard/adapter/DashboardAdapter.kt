/*
 * Builds a fixed six-tile dashboard of sections, each with an icon, a title and a count taken from
 * a DashboardResponse. The icons and titles arrays are parallel by index, and onBindViewHolder
 * picks the count field by the same position, so all three must stay in the same order. Tapping a
 * tile passes its title to the OpitionListener, but only when the user type stored in shared
 * preferences matches one of two constants.
 */
package com.evvabex.crc.main.views.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.data.model.DashboardResponse
import com.evvabex.crc.utlis.Constants
import com.evvabex.crc.utlis.SharedpreferenceUtility

class DashboardAdapter(var dashboardResponse: DashboardResponse,var optionListener:OpitionListener) : RecyclerView.Adapter<DashboardAdapter.ViewHolder>() {

    private val icons = intArrayOf(
        R.drawable.ic_attendance,
        R.drawable.ic_conveyance,
        R.drawable.ic_leave_plan,
        R.drawable.ic_scheduler_plan,
        R.drawable.ic_producitivity,
        R.drawable.ic_movement,
    )
    /**
     * Titles also serve as the keys sent to the listener, and their size sets the row count.
     * Adding a section therefore means extending icons, titles and the when branches together.
     */
    var titles = arrayOf("Attendance","Conveyance","Leave Plan","Schedule","Productivity","Movement")

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title=itemView.findViewById<TextView>(R.id.tv_title)
        var icon=itemView.findViewById<ImageView>(R.id.iv_icon)
        var tv_value=itemView.findViewById<TextView>(R.id.tv_value)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: DashboardAdapter.ViewHolder, position: Int) {
        holder.icon.setImageResource(icons[position])
        holder.title.setText(titles[position])
        // Position 2, for example, shows leavePlan under the title "Leave Plan". A position
        // without a branch would leave tv_value as the recycled row had it.
        when (position) {
            0 -> {
                holder.tv_value.setText(dashboardResponse.totalAttendance)
            }
            1 -> {
                holder.tv_value.setText(dashboardResponse.totalConveyance)
            }
            2 -> {
                holder.tv_value.setText(dashboardResponse.leavePlan)
            }
            3 -> {
                holder.tv_value.setText(dashboardResponse.schedule)
            }

            4 -> {
                holder.tv_value.setText(dashboardResponse.productiviy)
            }
            5 -> {
                holder.tv_value.setText(dashboardResponse.totalMovement)
            }

        }

        holder.itemView.setOnClickListener {
            // Only user types 1 and 3 can open a dashboard section
            if (SharedpreferenceUtility.getInstance().getString("UserTypeId")==Constants.TYPE_ADMIN||SharedpreferenceUtility.getInstance().getString("UserTypeId")==Constants.TYPE_HOD) {
                optionListener.onItemClick(titles.get(position))
            }
        }

    }



    override fun getItemCount(): Int {
        return titles.size
    }

    interface  OpitionListener{
        fun onItemClick(item:String)
    }

}
