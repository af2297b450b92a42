/*
 * Shows conveyance facility data for a head of department over a chosen date range, then drills
 * into the employees of one facility. The two dates are picked in text views, saved under
 * "fromDate" and "toDate" through SharedpreferenceUtility, and restored when the view is set up,
 * so the range survives leaving and returning. Each query goes through HodConveyanceViewModel, and
 * its LOADING, SUCCESS and ERROR states drive one shared progress bar. Facility taps come back
 * through onItemClick(facilityid, status) and fill rv_cony_Emp; employee taps come back through
 * onItemClick(userid) and navigate onward.
 */
package com.evvabex.crc.main.views.hodConveyanceApprove

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.views.HodMarkAttendance.adapter.HodAttendanceTypeResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConveyanceAdapter
import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConveyanceEmpAdapter
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Status
import kotlinx.android.synthetic.main.fragment_hodconveyance.view.*
import java.util.ArrayList
import java.util.Calendar

class HodConveyanceData : Fragment(), HodConveyanceAdapter.OpitionListener,
    HodConveyanceEmpAdapter.OpitionListener {




    companion object {
        fun newInstance() = HodConveyanceData()
    }
    lateinit var list: List<HodAttendanceTypeResponse>

    private lateinit var viewModel: HodConveyanceViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hodconveyance, container, false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewModel is lateinit, so this must run before setupObserver and before any tap can
        // reach the item handlers.
        setupViewModel()
        list = ArrayList()


        requireView().tv_attendanece_date.setOnClickListener {
            showDateDialog(requireView().tv_attendanece_date)
        }

        requireView().tv_todate.setOnClickListener {
            showDateDialog(requireView().tv_todate)
        }
        // Restoring the stored range before the first setupObserver call makes the initial query
        // use the dates last searched or saved on an employee tap.
        requireView().tv_attendanece_date.text = SharedpreferenceUtility.getInstance().getString("fromDate")
        requireView().tv_todate.text = SharedpreferenceUtility.getInstance().getString("toDate")

        setupObserver()
        requireView().btn_serch.setOnClickListener {
            // The dates are stored before querying, so a later rebuild of this view restores the
            // range just searched.
            SharedpreferenceUtility.getInstance().putString("fromDate", requireView().tv_attendanece_date.text.toString())
            SharedpreferenceUtility.getInstance().putString("toDate", requireView().tv_todate.text.toString())
            setupObserver()
        }

        requireView().iv_back.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(HodConveyanceViewModel::class.java)
    }
    private fun showDateDialog(tvDate: TextView) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // DatePicker months are zero-based, hence the +1: picking March gives pickedMonth 2, which
        // is written as 3. Month and day are not zero-padded, so day 5 of month 3 ends in "/3/5".
        val datePickerDialog = DatePickerDialog(requireActivity(), DatePickerDialog.OnDateSetListener { _, pickedYear, pickedMonth, pickedDay ->
            tvDate.text = "$pickedYear/${pickedMonth + 1}/$pickedDay"
        }, year, month, day)
        val datePicker: DatePicker = datePickerDialog.datePicker
        // Future days cannot be picked, and the dialog opens on today rather than on the date
        // already shown.
        datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    private fun setupObserver() {
        // The request sends the text views' contents as they stand, whether written by the dialog
        // or restored from preferences.
        viewModel.getHodConveyanceFacilityDetail(requireView().tv_attendanece_date.text.toString() ,requireView().tv_todate.text.toString()).observe(viewLifecycleOwner, Observer {
            when(it.status){
                Status.SUCCESS ->{
                    requireView().progressBar.visibility = View.GONE
                    // A SUCCESS with null data hides the progress bar but keeps the adapter
                    // already set; passing this as the listener routes facility taps to
                    // onItemClick(facilityid, status).
                    it.data?.let {conveyanceData ->
                        requireView().rv_cony_facility.adapter = HodConveyanceAdapter(this,requireActivity(), conveyanceData)
                    }

                }

                Status.LOADING ->{
                    requireView().progressBar.visibility = View.VISIBLE
                }
                Status.ERROR->{
                    requireView().progressBar.visibility = View.GONE
                    Toast.makeText(requireActivity(),it.message,Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Uses the dates currently shown, not necessarily the last searched ones, so a date changed
     * without pressing search still filters the employee list.
     */
    override fun onItemClick(facilityid: String,status:String) {

        viewModel.getHodConFacilityEmpDetail(facilityid,status, requireView().tv_attendanece_date.text.toString() ,requireView().tv_todate.text.toString()).observe(viewLifecycleOwner, Observer {
            when(it.status){
                Status.SUCCESS ->{
                    requireView().progressBar.visibility = View.GONE
                    // HodConveyanceEmpAdapter takes the context first and the listener second, the
                    // reverse of HodConveyanceAdapter; its taps come back to onItemClick(userid).
                    it.data?.let {conveyanceData ->
                        requireView().rv_cony_Emp.adapter = HodConveyanceEmpAdapter(requireActivity(),this, conveyanceData)
                    }

                }

                Status.LOADING ->{
                    requireView().progressBar.visibility = View.VISIBLE
                }
                Status.ERROR->{
                    requireView().progressBar.visibility = View.GONE
                    Toast.makeText(requireActivity(),it.message,Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    override fun onItemClick(userid: String) {
        // The userid is not passed to the destination. The dates shown are, so that the vouchers
        // come from the same range as the employee list.
        SharedpreferenceUtility.getInstance().putString("fromDate", requireView().tv_attendanece_date.text.toString())
        SharedpreferenceUtility.getInstance().putString("toDate", requireView().tv_todate.text.toString())
        // The dates are written before navigating; when this fragment's view is recreated on
        // return, onActivityCreated reads them back.
        findNavController().navigate(R.id.action_hod_to_update_emplist)
    }

}
