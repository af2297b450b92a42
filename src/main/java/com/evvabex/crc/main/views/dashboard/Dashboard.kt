/*
 * Runs the home screen as a fragment: it inflates the dashboard layout, builds two view models
 * over the network API helper, and wires the logout, drawer and terms-submit buttons. When the
 * activity is created, it checks whether the device is still registered and loads dashboard data
 * into a recycler adapter. That adapter reports taps back through onItemClick, which routes to
 * other screens. Each network call returns LiveData observed against the view lifecycle, where
 * LOADING shows the progress bar and SUCCESS or ERROR hides it, and onResume asks for the
 * dashboard data again.
 */
package com.evvabex.crc.main.views.dashboard

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.views.MainActivity
import com.evvabex.crc.main.views.dashboard.adapter.DashboardAdapter
import com.evvabex.crc.main.views.schedular.SchedulePlanViewModel
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Status
import kotlinx.android.synthetic.main.dashboard_fragment.*

class Dashboard : Fragment(), DashboardAdapter.OpitionListener {

    companion object {

        /**
         * Builds a fragment with no arguments, so the screen starts with an empty bundle.
         */
        fun newInstance() = Dashboard()
    }

    // Both view models are lateinit and assigned only in setupViewModel, so every observer method
    // here depends on that having run first.
    private lateinit var viewModel: DashboardViewModel
    private lateinit var scheduleViewModel: SchedulePlanViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The synthetic view properties used below resolve against this inflated view, which is
        // why the listeners are set in onActivityCreated and not here.
        return inflater.inflate(R.layout.dashboard_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must come before the calls below, since checkDeviceIsRegistred and setupObserver read
        // scheduleViewModel and viewModel.
        setupViewModel()

        tv_logout.setOnClickListener {


            // The network logout runs only after the user confirms in the dialog.
            confirmDialoge()


        }

        checkDeviceIsRegistred()

        // onResume also calls setupObserver, and onResume follows onActivityCreated, so the
        // dashboard request is made twice on first show, each call adding a new observer.
        setupObserver()
        (activity as MainActivity).setDrawerLocked(false)
        (activity as MainActivity).updateValues()
        iv_menu.setOnClickListener {

            // Toggles the drawer based on its current state; any exception from the cast or drawer
            // calls is caught and the tap has no effect.
            try {
                if (!(activity as MainActivity).isDrawerOpened) {
                    (activity as MainActivity).openDrawer()
                } else {
                    (activity as MainActivity).closeDrawer()
                }
            } catch (e: Exception) {

            }
        }
        btn_submit.setOnClickListener {

            // The form is sent only while the terms checkbox is ticked; otherwise a short toast
            // asks for acceptance and nothing is sent.
            if (chk_term.isChecked) {

                updateForm()
            } else {

                Toast.makeText(
                    requireContext(),
                    "Kindly Read the Document & Accept it !!",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }

    }

    // Sends the user back to login when this device is no longer registered
    private fun checkDeviceIsRegistred() {

        scheduleViewModel.checkDevice()
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                when (it.status) {

                    Status.SUCCESS -> {

                        try {

                            progressBar.visibility = View.GONE
                            val data = it.data

                            if (data != null) {

                                // Only the first entry is read; an empty list throws an index
                                // exception that the catch below prints, and no navigation
                                // happens.
                                var status = data[0].status

                                // Only the exact text "Not Found" counts; the isLoginByDevice flag
                                // is cleared before leaving for the login screen.
                                if (status == "Not Found") {
                                    SharedpreferenceUtility.getInstance()
                                        .putBoolean("isLoginByDevice", false)
                                    findNavController().navigate(R.id.action_dash_to_login)

                                }
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }


                    }

                    Status.LOADING -> {

                        progressBar.visibility = View.VISIBLE
                    }

                    Status.ERROR -> {

                        progressBar.visibility = View.GONE
                    }

                }

            })
    }

    private fun setupViewModel() {

        // Both providers are scoped to this fragment, and each view model gets its own
        // NetworkApiHelper around the same NetworkBulder.apiService.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        ).get(DashboardViewModel::class.java)

        scheduleViewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        ).get(SchedulePlanViewModel::class.java)
    }


    var isChecked = false

    // Shows the terms container and renders the bundled PDF asset in it.
    private fun loadPdf() {


        ll_terms.visibility = View.VISIBLE
        // pages(0, 1) limits the view to the first two pages, scrolled vertically and opening on
        // page 0.
        pdfView.fromAsset("employww_behaviour.pdf")
            .pages(0, 1)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(0)
            .enableAnnotationRendering(false)
            .password(null)
            .scrollHandle(null)
            .enableAntialiasing(true)
            .spacing(0)
            .load()


    }

    private fun loadSchdeulePlan() {

        // The schedule request type is fixed at 2.
        var type = 2
        scheduleViewModel.getMySchedule(type)
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                when (it.status) {
                    Status.SUCCESS -> {

                        try {
                            progressBar.visibility = View.GONE
                            val data = it.data
                            if (data != null) {

                                Log.d("response---", data.toString())
                                var status = data[0].status
                                // Opens the scheduler screen only when the first entry's status is
                                // null and the IS_SCHEDULE_CHECK preference is false; any other
                                // status leaves the user on the dashboard.
                                if (status == null) {

                                    var isScheduleChecked =
                                        SharedpreferenceUtility.getInstance()
                                            .getBoolean("IS_SCHEDULE_CHECK")
                                    if (isScheduleChecked == false)
                                        findNavController().navigate(
                                            R.id.mySchedular
                                        )
                                }

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                    }
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE

                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE

                    }

                }
            })


    }

    private fun setupObserver() {

        viewModel.getDashboardData()
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                when (it.status) {

                    Status.SUCCESS -> {

                        progressBar.visibility = View.GONE
                        val data = it.data
                        if (data != null) {

                            try {
                                var isAccepted = data[0].isAccepted

                                if (isAccepted != null)
                                    isAccepted.toInt()





                                // The adapter gets only the first record and this fragment as its
                                // listener, so item taps arrive in onItemClick.
                                rv_dashboard.adapter =
                                    DashboardAdapter(
                                        data[0],
                                        this
                                    )


                                // The !! operators throw if attendanceHod or conveyanceHead is
                                // null, and the empty catch then skips the remaining writes. For
                                // example, a null attendanceHod leaves the adapter set but stores
                                // none of isHod, isHead or profileImg.
                                SharedpreferenceUtility.getInstance()
                                    .putInt("isHod", data[0].attendanceHod!!)
                                SharedpreferenceUtility.getInstance()
                                    .putInt("isHead", data[0].conveyanceHead!!)
                                SharedpreferenceUtility.getInstance()
                                    .putString("profileImg", data[0].profileImg)

                            } catch (e: Exception) {

                            }

                        }


                    }

                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE

                    }

                    Status.ERROR -> {
                        progressBar.visibility = View.GONE

                    }
                }
            })

    }


    private fun updateForm() {

        // On success, a toast shows the first entry's status, or the exception message if that
        // entry cannot be read, and then the terms panel is hidden.
        viewModel.updateForm()
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                when (it.status) {

                    Status.SUCCESS -> {

                        progressBar.visibility = View.GONE
                        val data = it.data
                        if (data != null) {

                            try {
                                Toast.makeText(
                                    requireActivity(),
                                    data[0].status,
                                    Toast.LENGTH_LONG
                                ).show()


                            } catch (e: Exception) {

                                Toast.makeText(
                                    requireActivity(),
                                    e.localizedMessage,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            // The terms panel is hidden whether or not the toast succeeded, as
                            // long as data is non-null.
                            ll_terms.visibility = View.GONE

                        }


                    }

                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE

                    }

                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        // On an error the panel is hidden as well, so the user is not left on an
                        // unsubmitted form.
                        ll_terms.visibility = View.GONE

                    }
                }
            })

    }

    fun confirmDialoge() {
        // setCancelable(false) means the dialog closes only through its Yes or No buttons, not by
        // back press or an outside tap.
        var builder = AlertDialog.Builder(activity)

        builder.setTitle("LogOut").setMessage("Are you sure want to logout").setCancelable(false)

            .setPositiveButton("Yes") { _, _ ->

                goForLogOut()
            }.setNegativeButton("No") { dialogInterface: DialogInterface, _ ->

                dialogInterface.dismiss()


            }
        builder.create().show()
    }

    private fun goForLogOut() {


        viewModel.logout().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {

                    val response = it.data

                    if (response != null) {

                        try {
                            // A null logOutStatus throws here, and the catch shows the exception
                            // message as a toast instead of logging out.
                            val logOutStatus = response[0].logOutStatus!!

                            // Only this exact reply clears the stored preferences and goes to
                            // login; any other text keeps the user on the dashboard with no
                            // message.
                            if (logOutStatus == "LogOut Successfully") {

                                SharedpreferenceUtility.getInstance().resetData()
                                findNavController().navigate(R.id.action_dash_to_login)
                            }
                        } catch (e: Exception) {

                            Toast.makeText(requireActivity(), "" + e.message, Toast.LENGTH_SHORT)
                                .show()
                        }

                    }
                    // The progress bar is hidden after every SUCCESS, whether or not logout went
                    // through.
                    progressBar.visibility = View.GONE
                }
                Status.LOADING -> {

                    progressBar.visibility = View.VISIBLE
                }
                Status.ERROR -> {

                    progressBar.visibility = View.GONE
                }

            }


        })
    }

    override fun onResume() {
        super.onResume()
        // Each resume fetches the dashboard data again, so adapter contents and cached preference
        // flags reflect the latest response.
        setupObserver()

    }

    // Maps the label text the adapter reports to a destination; labels other than these five do
    // nothing.
    override fun onItemClick(item: String) {

        val bundle = Bundle()
        when (item) {
            "Schedule" -> {
                // Schedule, Movement and Leave Plan get an empty bundle, while Attendance and
                // Conveyance share stateFragment and differ only by the "type" argument.
                findNavController().navigate(R.id.TRACK_USER_SCHEDULE, bundle)
            }

            "Attendance" -> {
                bundle.putString("type", "Attendance")
                // This destination tells the two cases apart by reading "type" from the bundle.
                findNavController().navigate(R.id.stateFragment, bundle)
            }

            "Conveyance" -> {
                bundle.putString("type", "Conveyance")
                findNavController().navigate(R.id.stateFragment, bundle)
            }
            "Movement" -> {
                findNavController().navigate(R.id.Track_movement_admin, bundle)
            }
            "Leave Plan" -> {
                findNavController().navigate(R.id.Track_leave_plan_admin, bundle)
            }

        }

    }

}
