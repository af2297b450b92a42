/*
 * Shows one facility list both as a bar chart and as a clickable list, for either attendance or
 * conveyance figures, chosen by the "type" argument. onActivityCreated reads the serialized list,
 * fills facility_names in list order, attaches the matching adapter, then runs
 * configureChartAppearance, createChartData and prepareChartData in that order. All three branch
 * on the shared type field, so it must be set first. A row click comes back through onItemClick or
 * onConItemClick and opens the user list for that facility.
 */
package com.evvabex.crc.main.views.dashboard

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.evvabex.crc.main.views.dashboard.adapter.FacilityAttendAdapter
import com.evvabex.crc.main.views.dashboard.adapter.FacilityConvncAdapter
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ColorTemplate

class FacilityFragment : Fragment(), FacilityAttendAdapter.OpitionListener,FacilityConvncAdapter.OpitionListener {

    companion object {
        fun newInstance() = FacilityFragment()
    }

    var isPermissionGranted: Boolean = false
    lateinit var facility_names: ArrayList<String>
    var type: String? = null
    private lateinit var viewModel: DashboardViewModel
    /**
     * Number of data sets per facility in attendance mode; prepareChartData uses it with BAR_SPACE
     * and BAR_WIDTH to size each group.
     */
    private val GROUPS = 3
    private val ATTENDANCE_LABEL_1 = "Total"
    private val ATTENDANCE_LABEL_2 = "Present "
    private val ATTENDANCE_LABEL_3 = "Absent"
    private val CONVEYANCE_LABEL = "Conveyance"
    private val BAR_SPACE = 0.02f
    private val BAR_WIDTH = 0.2f
    /**
     * In conveyance mode there is one bar per x unit, so a width of 0.6 leaves a 0.4 gap between
     * neighbouring facilities.
     */
    private val CONVY_BAR_WIDTH = 0.6f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.facility_fragment, container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewModel()
        facility_names = ArrayList()
        // The arguments must hold an ArrayList of FacilityList under "data", or this non-null cast
        // throws.
        val facilityList: ArrayList<FacilityList> =
            requireArguments().getSerializable("data") as ArrayList<FacilityList>

        type = requireArguments().getString("type")
        // The nullable equals gives false for a null type, so a missing or unknown type sets
        // neither an adapter nor chart data.
        if (type.equals("Attendance")) {
            for (i in 0 until facilityList.size) {


                facility_names.add(facilityList[i].facilityName)

            }

            // The adapter calls back into this fragment as its listener, and the !! holds because
            // type has just matched.
            requireView().findViewById<RecyclerView>(R.id.rv_facility).adapter = FacilityAttendAdapter(facilityList, type!!,this)
            // facility_names must be filled before this call, since the zoom, labels and axis maximum
            // all read it.
            configureChartAppearance()
            prepareChartData(createChartData(facilityList))

        } else if (type.equals("Conveyance")) {
            for (i in 0 until facilityList.size) {


                facility_names.add(facilityList[i].facilityName)

            }

            requireView().findViewById<RecyclerView>(R.id.rv_facility).adapter = FacilityConvncAdapter(facilityList, type!!,this)
            configureChartAppearance()
            prepareChartData(createChartData(facilityList))

        }
        (activity as MainActivityListener).setDrawerLocked(false)
        (activity as MainActivityListener).updateValues()
        // The menu icon acts as a back button here, not as a drawer toggle.
        requireView().findViewById<ImageView>(R.id.iv_menu).setOnClickListener {
            requireActivity().onBackPressed()

        }
    }

    /**
     * The factory wraps the network API helper, and the model is scoped to this fragment.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        ).get(DashboardViewModel::class.java)

    }

    /**
     * The dialog can't be dismissed by tapping outside it. Yes clears the stored preferences and
     * navigates to login; No only closes the dialog.
     */
    fun confirmDialoge() {
        val builder = AlertDialog.Builder(activity as Context)
        builder.setMessage("Are you sure you want to Logout?")
            .setCancelable(false)
            .setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, _ ->
                SharedpreferenceUtility.getInstance().resetData()
                findNavController().navigate(R.id.action_dash_to_login)
            })
            .setNegativeButton("No", DialogInterface.OnClickListener { dialog, _ ->

                dialog.dismiss()

            })
        val alert = builder.create()
        alert.show()
    }


    private fun configureChartAppearance() {
        requireView().findViewById<BarChart>(R.id.chart_facilty).setScaleEnabled(true)
        requireView().findViewById<BarChart>(R.id.chart_facilty).setHorizontalScrollBarEnabled(true)
        // Zooming x by 3 shows about a third of the facilities at once, and the rest are reached
        // by dragging. Lists of three or fewer are left unzoomed so they fit.
        if (facility_names.size > 3) {
            requireView().findViewById<BarChart>(R.id.chart_facilty).zoomToCenter(3f, 0f)
        }
        requireView().findViewById<BarChart>(R.id.chart_facilty).setPinchZoom(false)
        requireView().findViewById<BarChart>(R.id.chart_facilty).setDrawBarShadow(false)
        requireView().findViewById<BarChart>(R.id.chart_facilty).setDrawGridBackground(false)
        val xAxis = requireView().findViewById<BarChart>(R.id.chart_facilty).xAxis;
        xAxis.setGranularityEnabled(true)
        xAxis.textSize=12f
        if (type.equals("Attendance")) {
            // The groups start at whole x values, so centring moves each label under the middle of
            // its group. Single conveyance bars are already centred on their index.
            xAxis.setCenterAxisLabels(true)
        }

        val description = requireView().findViewById<BarChart>(R.id.chart_facilty).getDescription()
        description.setText("")

        // Label index i must name the facility plotted at x = i. So facility_names must be filled in
        // the same order as facilityList is walked in createChartData.
        xAxis.valueFormatter = IndexAxisValueFormatter(facility_names)

        val leftAxis = requireView().findViewById<BarChart>(R.id.chart_facilty).axisLeft
        xAxis.setDrawGridLines(true)
        leftAxis.setDrawGridLines(true)
        // Keeps 35 percent headroom above the tallest bar, so the value text drawn on top fits.
        leftAxis.spaceTop = 35f
        leftAxis.axisMinimum = 0f

        val rightAxis = requireView().findViewById<BarChart>(R.id.chart_facilty).axisRight
        rightAxis.isEnabled = false
        // With n facilities and each group spanning one unit from x = i, the last group ends at n.
        // For example, 4 facilities give an axis from 0 to 4.
        xAxis.axisMaximum = facility_names.size.toFloat()


    }


    /**
     * Each facility i becomes entries at x = i, wrapped in one-element float arrays, so every bar
     * is a stack with a single segment.
     */
    private fun createChartData(facilityList: ArrayList<FacilityList>): BarData {
        val dataSets = ArrayList<IBarDataSet>()


        var totalEntries: MutableList<BarEntry> = ArrayList()
        var presentEntries: MutableList<BarEntry> = ArrayList()
        var absentEntries: MutableList<BarEntry> = ArrayList()

        if (type.equals("Attendance")) {
            for (i in 0 until facilityList.size) {
                totalEntries.add(BarEntry(i.toFloat(), floatArrayOf(facilityList[i].totalEmployee.toFloat())));
                presentEntries.add(BarEntry(i.toFloat(), floatArrayOf(facilityList[i].totalPresent.toFloat())));
                absentEntries.add(BarEntry(i.toFloat(), floatArrayOf(facilityList[i].totalAbsent.toFloat())));

            }



            val totalSet = BarDataSet(totalEntries, ATTENDANCE_LABEL_1)
            totalSet.setValueTextSize(10f)
            val presentSet = BarDataSet(presentEntries, ATTENDANCE_LABEL_2)
            presentSet.setValueTextSize(10f)
            val absentSet = BarDataSet(absentEntries, ATTENDANCE_LABEL_3)
            absentSet.setValueTextSize(10f)

            presentSet.setColor(ColorTemplate.MATERIAL_COLORS[0])
            totalSet.setColor(ColorTemplate.MATERIAL_COLORS[3])
            absentSet.setColor(ColorTemplate.MATERIAL_COLORS[2])
            // The order in which the sets are added fixes the left-to-right order of bars inside
            // each group: total, present, absent.
            dataSets.add(totalSet)
            dataSets.add(presentSet)
            dataSets.add(absentSet)
        } else {
            // Any type other than "Attendance" lands here, but onActivityCreated only reaches it
            // for "Conveyance".
            for (i in 0 until facilityList.size) {
                totalEntries.add(BarEntry(i.toFloat(), floatArrayOf(facilityList[i].totalConveyance.toFloat())));

            }
            val totalSet = BarDataSet(totalEntries, CONVEYANCE_LABEL)
            totalSet.setValueTextSize(10f)

            totalSet.setColor(ColorTemplate.MATERIAL_COLORS[3])

            dataSets.add(totalSet)
        }



        return BarData(dataSets)
    }

    /**
     * Must run after configureChartAppearance, and it sets the data before the width and grouping
     * because those act on the chart's current BarData.
     */
    private fun prepareChartData(data: BarData) {
        requireView().findViewById<BarChart>(R.id.chart_facilty).setVisibility(View.VISIBLE);
        requireView().findViewById<BarChart>(R.id.chart_facilty).setData(data);
        if (type.equals("Attendance")) {
            requireView().findViewById<BarChart>(R.id.chart_facilty).getBarData().setBarWidth(BAR_WIDTH);

            // space left per group after the bars and the gaps between them
            val groupSpace = 1f - ((BAR_SPACE + BAR_WIDTH) * GROUPS);

            // Grouping from 0 lays group i over [i, i+1], which matches the axis maximum and the
            // centred labels.
            requireView().findViewById<BarChart>(R.id.chart_facilty)
                .groupBars(0f, groupSpace, BAR_SPACE);


        } else {

            requireView().findViewById<BarChart>(R.id.chart_facilty).getBarData().setBarWidth(CONVY_BAR_WIDTH);
        }

        // The bars grow upward over 3000 ms.
        requireView().findViewById<BarChart>(R.id.chart_facilty).animateY(3000);
        requireView().findViewById<BarChart>(R.id.chart_facilty).invalidate()


    }

    override fun onResume() {
        super.onResume()


    }

    /**
     * Both list types lead to the same destination with the same "facilityId" and "Status" keys.
     */
    override fun onItemClick(facilityId: String, status: String) {

        val bundle = Bundle()
        bundle.putString("facilityId", facilityId)
        bundle.putString("Status", status)
        findNavController().navigate(R.id.userListFragmnet, bundle)
    }

    override fun onConItemClick(facilityId: String, status: String) {
        val bundle = Bundle()
        bundle.putString("facilityId", facilityId)
        bundle.putString("Status", status)
        findNavController().navigate(R.id.userListFragmnet, bundle)
    }


}
