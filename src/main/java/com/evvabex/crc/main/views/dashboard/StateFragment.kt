/*
 * Shows per-state dashboard figures for one date as a list and a bar chart, in attendance or
 * conveyance mode chosen by the "type" argument. On activity creation it puts today's date in the
 * date field, fetches data through the view model and asks for a permission group. Picking a new
 * date or resuming the fragment runs setupObserver again. setupObserver stores the date and
 * requests that mode's data. On success, loadData refills state_names and sets the list adapter,
 * then configures the chart axes before building the bars and, for attendance, grouping them.
 * Tapping a list item passes its facility list and the same type on to the facility screen.
 */
package com.evvabex.crc.main.views.dashboard

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.model.FacilityList
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.MainActivityListener
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.permissions.PermissionRequest
import com.evvabex.crc.main.permissions.PermissionRequestHandler
import com.evvabex.crc.main.views.dashboard.adapter.AttendanceStateAdapter
import com.evvabex.crc.main.views.dashboard.adapter.StateConvncAdapter
import com.evvabex.crc.main.views.dashboard.interface_.OpitionListener
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Status
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import unnamed.DashboardAttendanceResponse
import java.util.Calendar

class StateFragment : Fragment(), PermissionRequest.RequestCustomPermissionGroup,OpitionListener {
    /**
     * Set to true only when the whole permission group is granted; a denial leaves it false and
     * triggers another request.
     */
    var isPermissionGranted = false
    private lateinit var viewModel: DashboardViewModel
    /**
     * Assigned in setupObserver from the arguments and read by all three chart methods, so it must
     * be set before loadData runs; the observer callbacks guarantee that order.
     */
    lateinit var type:String
    /**
     * Number of bar sets per state in attendance mode (total, present, absent); used to work out
     * the gap between groups.
     */
    private val GROUPS = 3
    private val ATTENDANCE_LABEL_1 = "Total"
    private val ATTENDANCE_LABEL_2 = "Present "
    private val ATTENDANCE_LABEL_3 = "Absent"
    private val CONVEYANCE_LABEL = "Conveyance"
    private val BAR_SPACE = 0.02f
    /**
     * With 0.02 spacing and 0.2 width, three bars take 3 × 0.22 = 0.66 of an x unit, leaving 0.34
     * for the group gap, so each group fills exactly one unit.
     */
    private val BAR_WIDTH = 0.2f
    /**
     * Conveyance has one bar per state, so it takes a wider 0.6 of each x unit.
     */
    private val CONVY_BAR_WIDTH = 0.6f
    var date: String? = null
    /**
     * One name per StateList entry, in the same order as the bar entries; it supplies the x labels
     * and the x-axis maximum.
     */
    lateinit var state_names:ArrayList<String>
    companion object {
        fun newInstance() = StateFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.state_fragment, container, false)
    }

    /**
     * The view already exists at this point, which the requireView lookups below depend on.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewModel()
        state_names = ArrayList<String>()
        var calendar =  Calendar.getInstance()
        var year = calendar.get(Calendar.YEAR)
        var month = calendar.get(Calendar.MONTH)
        var day = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar months are zero-based, hence the +1; the text is month-day-year without
        // padding, so month index 2, day 5 gives "3-5-" plus the year. This text is the date
        // string that setupObserver sends with the request.
        requireView().findViewById<TextView>(R.id.tv_date).setText((month+1).toString()+"-"+day+"-"+year)
        // onResume calls setupObserver again right after this, so the first display requests the
        // data twice and attaches two observers.
        setupObserver()
        // The result arrives through onCustomPermissionGroupDenied or
        // onAllCustomPermissionGroupGranted.
        PermissionRequestHandler.requestCustomPermissionGroup(
            this,
            "",
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        (activity as MainActivityListener).setDrawerLocked(false)
        (activity as MainActivityListener).updateValues()
        requireView().findViewById<TextView>(R.id.tv_date).setOnClickListener {
            // Date Select Listener.
            val dateSetListener = OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                requireView().findViewById<TextView>(R.id.tv_date).setText((monthOfYear+1).toString()+"-"+dayOfMonth+"-"+year)
                // Re-fetches for the picked date, which setupObserver reads back from the text
                // view.
                setupObserver()
            }

            // Create DatePickerDialog:
            val datePickerDialog = DatePickerDialog(
                requireActivity(), dateSetListener,
                // Set initial date
                year,month,day)

            // Dates after today can't be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis())
            // The dialog opens on the year, month and day captured when this method ran, not on
            // the last date picked.
            datePickerDialog.show()
        }
        requireView().findViewById<ImageView>(R.id.iv_menu).setOnClickListener {
            // The menu icon acts as a back press, not as a drawer toggle.
            requireActivity().onBackPressed()
        }
    }


    private fun setupViewModel() {
        // The view model is scoped to this fragment, and its factory gets a network helper built
        // on the shared API service.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        ).get(DashboardViewModel::class.java)
    }
    /**
     * Asks again for exactly the same group, so every denial leads straight to a new request.
     */
    override fun onCustomPermissionGroupDenied() {
        PermissionRequestHandler.requestCustomPermissionGroup(
            this,
            "",
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    override fun onAllCustomPermissionGroupGranted() {

        isPermissionGranted = true
    }
    fun setupObserver(){
        // The date is stored before the request is made, so the stored value always matches the
        // last requested date.
        SharedpreferenceUtility.getInstance().putString("AdminDate",requireView().findViewById<TextView>(R.id.tv_date).text.toString())
        // A missing argument becomes the text "null", which matches neither branch below, so
        // nothing is fetched.
        type=requireArguments().getString("type").toString()
        when(type){
            "Attendance"->{
                viewModel.getStatesData(requireView().findViewById<TextView>(R.id.tv_date).text.toString()).observe(
                    viewLifecycleOwner
                ) { resource ->
                    when (resource.status) {
                        // Only loadData hides the progress bar, so a success with null data leaves
                        // the spinner visible.
                        Status.SUCCESS -> {

                            resource.data?.let { data ->
                                loadData(data,type)
                            }
                        }
                        Status.ERROR -> {
                            // On error the spinner is hidden and the message is shown; the chart
                            // and list keep their previous contents.
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                View.GONE
                            Toast.makeText(requireActivity(), resource.message, Toast.LENGTH_LONG)
                                .show()
                        }
                        Status.LOADING -> {
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
            "Conveyance"->{
                // Same handling as the attendance branch, but it requests conveyance figures for
                // the date.
                viewModel.getStatesDataCon(requireView().findViewById<TextView>(R.id.tv_date).text.toString()).observe(
                    viewLifecycleOwner
                ) { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {

                            resource.data?.let { data ->
                                loadData(data,type)
                            }
                        }
                        Status.ERROR -> {
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                View.GONE
                            Toast.makeText(requireActivity(), resource.message, Toast.LENGTH_LONG)
                                .show()
                        }
                        Status.LOADING -> {
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
        }

    }
    /**
     * Both branches fill state_names the same way and differ only in the adapter; the clear stops
     * names from piling up across reloads.
     */
    private fun loadData(response: DashboardAttendanceResponse, type:String) {
        state_names.clear()
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
            View.GONE

        if(type=="Attendance"){
            for (i in 0 until response.StateList.size) {
                state_names.add(response.StateList.get(i).stateName)
            }
            // The fragment is passed as the click listener, so list taps come back to onItemClick.
            requireView().findViewById<RecyclerView>(R.id.rv_states).adapter =
                AttendanceStateAdapter(response, this)
            // configureChartAppearance first clears the old chart data, and prepareChartData then
            // sets the new data; calling them in the opposite order would wipe the new bars.
            configureChartAppearance()
            prepareChartData(createChartData(response))
        }else if(type=="Conveyance"){
            for (i in 0 until response.StateList.size) {
                state_names.add(response.StateList.get(i).stateName)
            }
            requireView().findViewById<RecyclerView>(R.id.rv_states).adapter =
                StateConvncAdapter(response, this,type)
            configureChartAppearance()
            prepareChartData(createChartData(response))
        }

    }
    /**
     * Resets the chart, then sets zoom, axes and labels for the current type. It must run after
     * state_names has been refilled, because the labels and the x-axis maximum come from it.
     */
    private fun configureChartAppearance() {
        resetBarChart()
        requireView().findViewById<BarChart>(R.id.chart).setScaleEnabled(true)
        requireView().findViewById<BarChart>(R.id.chart).setHorizontalScrollBarEnabled(true)
        requireView().findViewById<BarChart>(R.id.chart).zoomToCenter(3.0f,0.0f)
        requireView().findViewById<BarChart>(R.id.chart).setPinchZoom(false)
        requireView().findViewById<BarChart>(R.id.chart).setDrawBarShadow(false)
        requireView().findViewById<BarChart>(R.id.chart).setDrawGridBackground(false)
        var xAxis: XAxis = requireView().findViewById<BarChart>(R.id.chart).getXAxis()
        requireView().findViewById<BarChart>(R.id.chart).xAxis.setGranularityEnabled(true)
        xAxis.textSize = 12f
        if(type== "Attendance") {
            // Grouped attendance bars span from x = i to i + 1, so labels are centred between grid
            // lines; single conveyance bars sit on whole x values and keep the default label
            // placement.
            xAxis.setCenterAxisLabels(true)
        }
        val chartDesc = requireView().findViewById<BarChart>(R.id.chart).getDescription()
        chartDesc.text = ""
        // Label i is the i-th state name, so state_names must be filled in the same order as the
        // bar entries before this runs.
        requireView().findViewById<BarChart>(R.id.chart).getXAxis().setValueFormatter(IndexAxisValueFormatter(state_names))
        var leftAxis: YAxis = requireView().findViewById<BarChart>(R.id.chart).getAxisLeft()
        xAxis.setDrawGridLines(true)
        leftAxis.setDrawGridLines(true)
        leftAxis.spaceTop = 35f
        // Counts cannot be negative, so the left axis always starts at zero.
        leftAxis.axisMinimum = 0f
        var rightAxis: YAxis = requireView().findViewById<BarChart>(R.id.chart).getAxisRight()
        rightAxis.isEnabled =
            false
        // At most three x units are visible at once, so with more than three states the chart has
        // to be scrolled horizontally.
        requireView().findViewById<BarChart>(R.id.chart).setVisibleXRange(1f, 3f)
        requireView().findViewById<BarChart>(R.id.chart).moveViewToX(0f)
        xAxis = requireView().findViewById<BarChart>(R.id.chart).xAxis
        // For 4 states the axis ends at 4, the right edge of the last attendance group, which
        // spans 3 to 4.
        xAxis.axisMaximum = state_names.size.toFloat()
    }
    /**
     * Places state i at x = i. Attendance produces three datasets from totalEmployee, totalPresent
     * and totalAbsent; any other type produces one dataset from totalConveyance. Each entry holds
     * a one-value array.
     */
    private fun createChartData(response: DashboardAttendanceResponse) : BarData {
        val dataSets: MutableList<IBarDataSet> = ArrayList()
        val totalEntries: MutableList<BarEntry> = ArrayList()
        val presentEntries: MutableList<BarEntry> = ArrayList()
        val absentEntries: MutableList<BarEntry> = ArrayList()
        if(type=="Attendance"){
            for (i in 0 until response.StateList.size) {
                totalEntries.add(
                    BarEntry(
                        i.toFloat(),
                        floatArrayOf(response.StateList.get(i).totalEmployee.toFloat())
                    )
                )
                presentEntries.add(
                    BarEntry(
                        i.toFloat(),
                        floatArrayOf(response.StateList.get(i).totalPresent.toFloat())
                    )
                )
                absentEntries.add(
                    BarEntry(
                        i.toFloat(),
                        floatArrayOf(response.StateList.get(i).totalAbsent.toFloat())
                    )
                )

            }
            // one dataset each for total, present and absent
            var totalSet = BarDataSet(totalEntries, ATTENDANCE_LABEL_1)
            totalSet.setValueTextSize(10f)
            var presentSet = BarDataSet(presentEntries, ATTENDANCE_LABEL_2)
            presentSet.setValueTextSize(10f)
            var absentSet = BarDataSet(absentEntries, ATTENDANCE_LABEL_3)
            absentSet.setValueTextSize(10f)
            presentSet.setColor(ColorTemplate.MATERIAL_COLORS[0])
            totalSet.setColor(ColorTemplate.MATERIAL_COLORS[3])
            absentSet.setColor(ColorTemplate.MATERIAL_COLORS[2])
            // The order in which the sets are added fixes the left-to-right order of the bars
            // inside each group: total, present, absent.
            dataSets.add(totalSet)
            dataSets.add(presentSet)
            dataSets.add(absentSet)
            return BarData(dataSets)
        }else{
            for (i in 0 until response.StateList.size) {
                totalEntries.add(
                    BarEntry(i.toFloat(),
                        floatArrayOf(response.StateList.get(i).totalConveyance.toFloat()))
                )

            }
            var conveyanceSet = BarDataSet(totalEntries, CONVEYANCE_LABEL)
            conveyanceSet.setValueTextSize(10f)
            conveyanceSet.setColor(ColorTemplate.MATERIAL_COLORS[3])
            dataSets.add(conveyanceSet)
            return BarData(dataSets)
        }


    }
    /**
     * Clears the values of the current data, then the chart itself. Any exception is printed and
     * swallowed, so configuration carries on either way.
     */
    private fun resetBarChart() {
        try {
            if(requireView().findViewById<BarChart>(R.id.chart).getData()!=null)
                requireView().findViewById<BarChart>(R.id.chart).getData().clearValues()
            requireView().findViewById<BarChart>(R.id.chart).clear()
            requireView().findViewById<BarChart>(R.id.chart).invalidate()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun prepareChartData(data: BarData) {
        requireView().findViewById<BarChart>(R.id.chart).visibility = View.VISIBLE
        requireView().findViewById<BarChart>(R.id.chart).data = data
        if(type==      "Attendance") {
            val barData: BarData = requireView().findViewById<BarChart>(R.id.chart).barData
            // groupBars uses the bar width, so the width has to be set before the call below.
            barData.setBarWidth(BAR_WIDTH)
            // space left over per group once the bars and the gaps between them are placed
            val groupSpace: Float =  1f - ((BAR_SPACE + BAR_WIDTH) * GROUPS)
            // Groups start at x = 0, and each group is 0.34 + 3 × (0.2 + 0.02) = 1 unit wide, so
            // group i covers [i, i + 1] and matches the axis maximum set earlier.
            requireView().findViewById<BarChart>(R.id.chart).groupBars(
                0f,
                groupSpace,
                BAR_SPACE
            )
        }else{
            val barData: BarData = requireView().findViewById<BarChart>(R.id.chart).barData
            barData.setBarWidth(CONVY_BAR_WIDTH)
        }
        // The bars grow vertically over 3000 ms on every reload.
        requireView().findViewById<BarChart>(R.id.chart).animateY(3000)
        requireView().findViewById<BarChart>(R.id.chart).invalidate()
    }
    /**
     * A logout prompt that cannot be dismissed by tapping outside it; "Yes" resets the stored
     * preferences and navigates along action_dash_to_login, "No" only closes it.
     */
    fun confirmDialoge(){
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(activity)
        builder.setMessage("Are you sure you want to Logout?")
            .setCancelable(false)
            .setPositiveButton(
                "Yes",
                DialogInterface.OnClickListener { _, _ ->
                    SharedpreferenceUtility.getInstance().resetData()
                    findNavController().navigate(R.id.action_dash_to_login)

                }).setNegativeButton(
                "No",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
        builder.create().show()
    }

    override fun onResume() {
        super.onResume()
        // Re-fetches every time the fragment returns to the foreground, using whatever date is in
        // the text view.
        setupObserver()
    }

    /**
     * Forwards the tapped item's facility list under "data" and the same "type" argument to the
     * facility screen.
     */
    override fun onItemClick(item: ArrayList<FacilityList>) {
        val args = Bundle().apply {
            putSerializable("data",item)
            // The cast throws if "type" is missing, whereas setupObserver turns a missing value
            // into text.
            putString("type",requireArguments().get("type") as String)
        }
        findNavController().navigate(R.id.facilityFragment,args)
    }
}
