/*
 * Shows leave plans in a list and, for the own-plans variant, a form to apply for leave.
 * onActivityCreated builds the fragment-scoped ViewModel, wires the back button, both date fields
 * and the save button, and then loads the list. A save and each adapter click send a request, and
 * their showAnswer blocks call loadLeaves again so the list reflects the change. The 'type'
 * argument decides both whether the form is visible and which list is fetched.
 */
package com.evvabex.crc.main.views.leaves

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.base.showAnswer
import com.evvabex.crc.main.views.dashboard.adapter.AdminLeaveAdapter
import com.evvabex.crc.utlis.SharedpreferenceUtility
import java.util.Calendar

/**
 * Leave plans from GetLeavePlanList. With the argument type 2 the user's own, with the form that
 * applies for one; with 1 those the user decides on, each with approve and reject.
 */
class LeavePlan : Fragment(), AdminLeaveAdapter.OpitionListener {

    /**
     * Set in onActivityCreated before any listener is attached, so the click handlers and
     * loadLeaves can use it.
     */
    private lateinit var viewModel: LeavPlanViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leave_plan, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(LeavPlanViewModel::class.java)
        requireView().findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().onBackPressed() }
        // getInt returns 0 when the key is missing, so only an explicit 2 shows the form; 1, 0 or
        // any other value hides it. requireArguments throws if the fragment was created without
        // arguments.
        val own = requireArguments().getInt("type") == 2
        requireView().findViewById<View>(R.id.ll_leave_form).visibility = if (own) View.VISIBLE else View.GONE
        val fromDate = requireView().findViewById<TextView>(R.id.et_from_date)
        val toDate = requireView().findViewById<TextView>(R.id.et_to_date)
        fromDate.setOnClickListener { showDateDialog(fromDate) }
        toDate.setOnClickListener { showDateDialog(toDate) }
        requireView().findViewById<View>(R.id.tv_save).setOnClickListener {
            val reason = requireView().findViewById<EditText>(R.id.et_reason).text.toString()
            // The checks run in order and stop at the first failure, so a blank date is reported
            // before a blank reason. Nothing is sent until both dates and the reason are filled.
            when {
                TextUtils.isEmpty(fromDate.text) || TextUtils.isEmpty(toDate.text) -> showToast("Dates Can't Left Blank")
                TextUtils.isEmpty(reason) -> showToast("Reason Can't Left Blank")
                else -> showAnswer(viewModel.LeaveSave(SharedpreferenceUtility.getInstance().getString("UserId"),
                    fromDate.text.toString(), toDate.text.toString(), reason)) {
                    showToast(it[0].status)
                    // Reloads after the save so the new plan appears; loadLeaves makes a fresh
                    // request rather than reusing the earlier LiveData.
                    loadLeaves()
                }
            }
        }
        loadLeaves()
    }

    private fun showToast(text: String?) = Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT).show()

    private fun showDateDialog(tvDate: TextView) {
        val calendar = Calendar.getInstance()
        // Calendar months start at 0, hence month + 1: picking day 9 of month index 0 shows 1/9/
        // followed by the year. The dialog opens on today, and no leading zeros are added.
        DatePickerDialog(requireActivity(), { _, year, month, day -> tvDate.text = "${month + 1}/$day/$year" },
            calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }

    private fun loadLeaves() {
        showAnswer(viewModel.getMyLeavePlan(requireArguments().getInt("type"))) {
            // A new adapter replaces the old one on each load. It gets this fragment as its
            // listener, so clicks come back to onItemClick.
            requireView().findViewById<RecyclerView>(R.id.rv_leave).adapter = AdminLeaveAdapter(it, this, requireActivity())
        }
    }

    override fun onItemClick(leaveid: String, userid: String, status: String) {
        // Sends the stored UserId together with the leaveid, userid and status that the adapter
        // passed, then reloads the list.
        showAnswer(viewModel.LeavePlanUpdate(SharedpreferenceUtility.getInstance().getString("UserId"), leaveid, userid, status)) {
            showToast(it[0].status)
            loadLeaves()
        }
    }
}
