/*
 * Shows attendance for one chosen day: summary counts, a per-person list in a RecyclerView, and
 * marking of attendance from that list. The day exists only as M-D-YYYY text in
 * tv_attendanece_date, and every request reads it from there, so changing that text's format
 * changes what is sent to the view model. Loading runs as a chain: setupObserver fetches the day's
 * totals, takes the first record's facilityId and passes it to fetchData, which builds a new
 * HodAttendanceAdapter from the people records and the attendance types held in list. Picking a
 * date or marking someone restarts that chain, and each LiveData result toggles the shared
 * progressBar and shows errors as long toasts.
 */
package com.evvabex.crc.main.views.HodMarkAttendance

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.views.HodMarkAttendance.adapter.HodAttendanceAdapter
import com.evvabex.crc.main.views.HodMarkAttendance.adapter.HodAttendanceTypeResponse
import com.evvabex.crc.utlis.Status
import java.util.ArrayList
import java.util.Calendar

/**
 * Implements OpitionListener so that rows in HodAttendanceAdapter can report a user id and a
 * chosen status back through onItemClick.
 */
class HodAttendanceData : Fragment(), HodAttendanceAdapter.OpitionListener {

    companion object {
        fun newInstance() = HodAttendanceData()
    }

    /**
     * Attendance types given to every adapter that fetchData builds; it starts empty and is
     * replaced when the types request succeeds.
     */
    lateinit var list: List<HodAttendanceTypeResponse>
    private lateinit var viewModel: HodAttendanceViewModel

    /**
     * These values are read once, when the fragment object is created; they seed both the first
     * date text and the picker's starting day, so the picker opens on that day rather than on the
     * last one picked.
     */
    val calendar = Calendar.getInstance()
    val year = calendar.get(Calendar.YEAR)
    /**
     * Calendar.MONTH counts from zero, which is why one is added wherever the month is shown.
     */
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_hodattendance, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run first, because every request made below goes through viewModel.
        setupViewModel()
        // Set before any request, so that if people records arrive before the types, fetchData
        // still has a list to hand to the adapter.
        list = ArrayList()

        // For example, month index 0 and day 7 display as "1-7-" followed by the year; this exact
        // text is the date sent with every request.
        view?.findViewById<TextView>(R.id.tv_attendanece_date)!!.text = "${month + 1}-$day-$year"


        // Types and totals are requested one after the other without waiting, so their results may
        // arrive in either order.
        setUpAttendanceType()
        setupObserver()

        view?.findViewById<TextView>(R.id.tv_attendanece_date)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // Date picker limited to today at the latest
                val datePickerDialog = DatePickerDialog(
                    requireActivity(),
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        // Display Selected date in picker
                        requireView()?.findViewById<TextView>(R.id.tv_attendanece_date)!!.text = "${monthOfYear + 1}-$dayOfMonth-$year"
                        // By now the text holds the new date, so the whole totals-then-list chain
                        // reloads for that day.
                        setupObserver()
                    },
                    year,
                    month,
                    day
                )

                // Keeps the picker from offering days after the current moment.
                datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
                datePickerDialog.show()
            }
        })

        view?.findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                requireActivity().onBackPressed()
            }
        })

    }

    /**
     * The provider is scoped to this fragment, and the factory supplies the network helper the
     * view model needs for its requests.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        ).get(HodAttendanceViewModel::class.java)
    }

    private fun setUpAttendanceType() {
        // Observed with viewLifecycleOwner, so callbacks stop once the fragment's view is
        // destroyed.
        viewModel.getHodAttendanceType().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                        View.GONE
                    it.data?.let {
                        // Kept so that adapters built later in fetchData receive the loaded types.
                        list = it
                        // A list already shown gets the types that came after it.
                        (requireView().findViewById<RecyclerView>(R.id.rv_hod_attendance).adapter as HodAttendanceAdapter?)?.let { adapter ->
                            adapter.list_attendance = it
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
                Status.LOADING -> {
                    requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                        View.VISIBLE
                }
                Status.ERROR -> {
                    //Handle Error
                    requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                        View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    fun setupObserver() {
        // The date is read from the text view at call time, so each call follows whatever date is
        // currently shown.
        viewModel.getHodAttendance(requireView().findViewById<TextView>(R.id.tv_attendanece_date)!!.text.toString())
            .observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                            View.GONE
                        it.data?.let { records ->
                            if (records != null) {
                                // Only the first record is used: its four counts fill the summary
                                // views, and its facilityId, which the !! requires to be non-null,
                                // scopes the per-person request.
                                requireView().findViewById<TextView>(R.id.tv_total)!!.text =
                                    records[0].total
                                requireView().findViewById<TextView>(R.id.tv_present)!!.text =
                                    records[0].present
                                requireView().findViewById<TextView>(R.id.tv_absent)!!.text =
                                    records[0].absent
                                requireView().findViewById<TextView>(R.id.tv_leave)!!.text =
                                    records[0].leave
                                fetchData(records[0].facilityId!!)

                            }
                        }
                    }
                    Status.LOADING -> {
                        requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                            View.VISIBLE
                    }
                    Status.ERROR -> {
                        //Handle Error
                        requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                            View.GONE
                        Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    private fun fetchData(facilityId: String) {
        // Requests the people for that facility on the same displayed date.
        viewModel.getHodAttendanceData(
            facilityId,
            requireView().findViewById<TextView>(R.id.tv_attendanece_date)!!.text.toString()
        )
            .observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                            View.GONE
                        it.data?.let { records ->
                            if (records != null) {
                                // A null response on the first record means the records are a real
                                // list; a non-null response is taken as a message that the day has
                                // no data.
                                if (records[0].response==null) {
                                    // A fresh adapter is attached on every load, replacing the
                                    // previous one and its rows.
                                    val adapter = HodAttendanceAdapter(
                                        this,
                                        requireActivity(),
                                        records,
                                        list
                                    )
                                    requireView().findViewById<RecyclerView>(R.id.rv_hod_attendance)!!.adapter =
                                        adapter
                                } else {
                                    Toast.makeText(requireActivity(), "No Record Found",Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    Status.LOADING -> {
                        requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                            View.VISIBLE
                    }
                    Status.ERROR -> {
                        //Handle Error
                        requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                            View.GONE
                        Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Called by the adapter when a row is marked; an empty markStatus means no attendance type was
     * chosen for that row.
     */
    override fun onItemClick(userid: String, markStatus: String) {


        // Logs the user id, the status and the displayed date before any request is sent.
        Log.d(
            "status-----", "$userid    $markStatus   ${requireView().findViewById<TextView>(
                R.id.tv_attendanece_date)!!.text}"
        )
        // An empty status sends nothing and only asks the user to choose a type.
        if (!markStatus.equals("")) {
            // The mark is sent for the date currently displayed, not for today's date unless today
            // is shown.
            viewModel.markAttendance(
                userid,
                requireView().findViewById<TextView>(R.id.tv_attendanece_date)!!.text.toString(),
                markStatus
            )
                .observe(viewLifecycleOwner, Observer {
                    when (it.status) {
                        Status.SUCCESS -> {
                            requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                                View.GONE
                            it.data?.let { records ->
                                if (records != null) {
                                    // The server's message, when one is present, is shown before
                                    // the screen reloads.
                                    if (records[0].response!=null) {
                                        Toast.makeText(requireActivity(), records[0].response, Toast.LENGTH_SHORT).show()
                                    }
                                    // Reloads the totals and then the list, so the counts include
                                    // the mark just made.
                                    setupObserver()
                                }
                            }
                        }
                        Status.LOADING -> {
                            requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                                View.VISIBLE
                        }
                        Status.ERROR -> {
                            //Handle Error
                            requireView()?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                                View.GONE
                            Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
        } else {
            // Short toast, unlike the long toasts used for request errors.
            Toast.makeText(requireContext(), "Select attendance type", Toast.LENGTH_SHORT).show()
        }


    }
}
