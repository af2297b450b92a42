/*
 * Reads facilityId and Status from its arguments and the admin's date from shared preferences,
 * fetches the matching users through DashboardViewModel, and picks the row adapter by status.
 * There is no date picker here, so the date is whatever was last stored under AdminDate.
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
import com.evvabex.crc.main.views.dashboard.adapter.EmployeeListAdapter
import com.evvabex.crc.main.views.dashboard.adapter.EmployeeListConveyanceAdapter
import com.evvabex.crc.utlis.SharedpreferenceUtility

/**
 * The employees of a facility behind a count of the admin's dashboard (arguments facilityId and
 * Status), on the date StateFragment stored as AdminDate; for "Conveyance" their claims.
 */
class UserList : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the request is not shared with the dashboard screen's view
        // model.
        val viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(DashboardViewModel::class.java)
        requireView().findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().onBackPressed() }
        // The !! means a missing Status argument throws as the screen opens; the same holds for
        // facilityId.
        val status = requireArguments().getString("Status")!!
        // AdminDate is read once here, so changing it elsewhere does not reload this list.
        showAnswer(viewModel.getUserResultData(requireArguments().getString("facilityId")!!, SharedpreferenceUtility.getInstance().getString("AdminDate"), status)) {
            // An exact, case-sensitive match on "Conveyance" picks the claims adapter; any other
            // value uses EmployeeListAdapter.
            requireView().findViewById<RecyclerView>(R.id.rv_users).adapter =
                if (status == "Conveyance") EmployeeListConveyanceAdapter(it) else EmployeeListAdapter(it)
        }
    }
}
