/*
 * Lists schedule plans for the 'type' argument and opens the plan form from the add button.
 * onActivityCreated builds the fragment-scoped ViewModel, wires both buttons and requests the
 * list, binding each answer to a new AdminScheduleAdapter.
 */
package com.evvabex.crc.main.views.schedular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.base.showAnswer
import com.evvabex.crc.main.views.dashboard.adapter.AdminScheduleAdapter

/**
 * Schedule plans from GetSchedulePlanList: with the argument type 2 the user's own, with 1 those
 * the user tracks (the admin's tile). Both lead to the form that saves a plan.
 */
class SchedulePlans : Fragment() {

    private lateinit var viewModel: SchedulePlanViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_schedule_plans, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(SchedulePlanViewModel::class.java)
        requireView().findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().onBackPressed() }
        // navigate is called without an arguments bundle, so the form receives nothing from this
        // screen.
        requireView().findViewById<View>(R.id.btn_add).setOnClickListener { findNavController().navigate(R.id.schedulePlanFragment) }
        // requireArguments throws if the fragment has no arguments, and getInt gives 0 when 'type'
        // is absent, so the request is then made with 0. A new LiveData is built each time this
        // runs, so a recreated view fetches again.
        showAnswer(viewModel.getMySchedule(requireArguments().getInt("type"))) {
            requireView().findViewById<RecyclerView>(R.id.rv_schedule).adapter = AdminScheduleAdapter(it)
        }
    }
}
