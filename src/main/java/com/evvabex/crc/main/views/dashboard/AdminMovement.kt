/*
 * Gets a TrackerViewModel and lists the users it returns for getUsers(0) with
 * AdminMovementAdapter, which sends row taps to onItemClick here. showAnswer looks up
 * R.id.progressBar in this view, so fragment_admin_movement must contain one or the first answer
 * fails.
 */
package com.evvabex.crc.main.views.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.base.showAnswer
import com.evvabex.crc.main.views.dashboard.adapter.AdminMovementAdapter
import com.evvabex.crc.main.views.tracker.TrackerViewModel

/**
 * The movements of the users the admin tracks (TrackUserMovement, mode 0).
 */
class AdminMovement : Fragment(), AdminMovementAdapter.OpitionListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_admin_movement, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so it is a separate TrackerViewModel instance from any other
        // screen's.
        val viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(TrackerViewModel::class.java)
        requireView().findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().onBackPressed() }
        // getUsers is called once, when the activity is created; a recreated view asks again.
        showAnswer(viewModel.getUsers(0)) {
            requireView().findViewById<RecyclerView>(R.id.rv_movements).adapter = AdminMovementAdapter(it, this)
        }
    }

    override fun onItemClick(movementCode: String, location: String, reason: String) {
    }
}
