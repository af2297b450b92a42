/*
 * Keeps the date range in two TextViews seeded from the fromDate and toDate preferences; Search
 * and an employee tap write the range back, so the next screen and a return here see the same
 * dates. Loads facility tallies through FinalHodConveyanceViewModel on start and on each Search. A
 * tally tap loads that facility's employees into a second list, and an employee tap navigates on.
 * This fragment listens to both adapters, and the two onItemClick overloads are told apart by
 * their parameters.
 */
package com.evvabex.crc.main.views.hodConveyanceApprove.headconveyance

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.base.showAnswer
import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConveyanceAdapter
import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConveyanceEmpAdapter
import com.evvabex.crc.utlis.SharedpreferenceUtility
import java.util.Calendar

/**
 * The head's final approval, step 1: per facility the HOD-approved claims of the dates, by final
 * status; a count opens its employees, an employee the vouchers (FinalHodEmpConvyance).
 */
class FinalHodConveyanceData : Fragment(), HodConveyanceAdapter.OpitionListener, HodConveyanceEmpAdapter.OpitionListener {

    /**
     * Set in onActivityCreated before the first request; any use before that throws.
     */
    private lateinit var viewModel: FinalHodConveyanceViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hodconveyance, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(FinalHodConveyanceViewModel::class.java)
        val fromDate = requireView().findViewById<TextView>(R.id.tv_attendanece_date)
        val toDate = requireView().findViewById<TextView>(R.id.tv_todate)
        fromDate.text = SharedpreferenceUtility.getInstance().getString("fromDate")
        toDate.text = SharedpreferenceUtility.getInstance().getString("toDate")
        // Picking a date only changes the text; nothing is stored or loaded until Search is
        // tapped.
        fromDate.setOnClickListener { showDateDialog(fromDate) }
        toDate.setOnClickListener { showDateDialog(toDate) }
        requireView().findViewById<View>(R.id.btn_serch).setOnClickListener {
            SharedpreferenceUtility.getInstance().putString("fromDate", fromDate.text.toString())
            SharedpreferenceUtility.getInstance().putString("toDate", toDate.text.toString())
            setupObserver()
        }
        requireView().findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().onBackPressed() }
        // First load uses the range just read from preferences.
        setupObserver()
    }

    /**
     * Every request reads the range from the views at call time, so the text shown is what is
     * sent.
     */
    private fun date(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun showDateDialog(tvDate: TextView) {
        val calendar = Calendar.getInstance()
        // Writes year/month/day, with the zero-based month plus one: month 0 becomes "1"; this
        // differs from the month/day/year of MyConveyance.
        val dialog = DatePickerDialog(requireActivity(), { _, year, month, day -> tvDate.text = "$year/${month + 1}/$day" },
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // Days after the current moment cannot be picked.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    private fun setupObserver() {
        // Replaces only the facility list; employees from an earlier tally tap stay shown until
        // another tally is tapped.
        showAnswer(viewModel.getFinalHodConveyanceFacilityDetail(date(R.id.tv_attendanece_date), date(R.id.tv_todate))) {
            requireView().findViewById<RecyclerView>(R.id.rv_cony_facility).adapter = HodConveyanceAdapter(this, requireActivity(), it)
        }
    }

    override fun onItemClick(facilityid: String, status: String) {
        // Reads the range from the views again, so a range edited but not yet searched is used
        // here.
        showAnswer(viewModel.getFinalHodConFacilityEmpDetail(facilityid, status, date(R.id.tv_attendanece_date), date(R.id.tv_todate))) {
            requireView().findViewById<RecyclerView>(R.id.rv_cony_Emp).adapter = HodConveyanceEmpAdapter(requireActivity(), this, it)
        }
    }

    override fun onItemClick(userid: String) {
        // Stores the range now shown so the next screen reads the same dates.
        SharedpreferenceUtility.getInstance().putString("fromDate", date(R.id.tv_attendanece_date))
        SharedpreferenceUtility.getInstance().putString("toDate", date(R.id.tv_todate))
        findNavController().navigate(R.id.action_final_to_update_emplist)
    }
}
