/*
 * Home screen that checks location providers, requests a group of permissions, lists the main
 * options and sends option taps to navigation destinations. onViewCreated runs before
 * onActivityCreated. onViewCreated requests camera, storage and location permissions, installs
 * MainOptionsAdapter with this fragment as listener and wires the menu icon. onActivityCreated
 * then prompts for location settings if both providers are off, builds the HomeViewModel and wires
 * the logout icon to a confirmation dialog. Results of the permission request come back through
 * the two PermissionRequest callbacks, and option taps arrive in onItemClick.
 */
package com.evvabex.crc.main.views.home

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.adapters.MainOptionsAdapter
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.permissions.PermissionRequest
import com.evvabex.crc.main.permissions.PermissionRequestHandler
import com.evvabex.crc.main.viewmodels.HomeViewModel
import com.evvabex.crc.main.views.home.adapter.TypeAdapter
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.google.firebase.database.FirebaseDatabase

class HomeFragment : Fragment(),
    PermissionRequest.RequestCustomPermissionGroup, MainOptionsAdapter.OpitionListener,
    TypeAdapter.TypeListener {

    /**
     * Set true only in onAllCustomPermissionGroupGranted; nothing in this class sets it back to
     * false.
     */
    var isPermissionGranted = false

    private var viewModel: HomeViewModel? = null


     /**
      * Request code that onActivityResult compares against; results that carry any other code are
      * ignored.
      */
     val SCAN_RESULT: Int = 100


    val database : FirebaseDatabase = FirebaseDatabase.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // locationEnabled only shows a dialog, which does not block, so setupViewModel and the
        // logout wiring still run while the dialog is open.
        locationEnabled()
        setupViewModel()


        requireView().findViewById<ImageView>(R.id.tv_logout).setOnClickListener {

            confirmDialoge()
        }


    }


    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        )[HomeViewModel::class.java]

    }


    override fun onResume() {
        super.onResume()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The outcome arrives asynchronously through onCustomPermissionGroupDenied or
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

        // Passing this fragment as listener routes each option tap to onItemClick with the
        // option's label.
        requireView().findViewById<RecyclerView>(R.id.rv_main_options).adapter = MainOptionsAdapter(this)


        requireView().findViewById<ImageView>(R.id.iv_menu).setOnClickListener {
            findNavController().navigate(R.id.action_homeFragment_to_dash)

        }

    }

    override fun onCustomPermissionGroupDenied() {
        // Each time the group is denied, the same five permissions are requested again.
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


    //Activity result/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK with code 100 shows the toast; the data!! then throws if the result
        // carries no Intent.
        if (requestCode == SCAN_RESULT && resultCode == Activity.RESULT_OK) {

            Toast.makeText(activity, data!!.getStringExtra("data"), Toast.LENGTH_SHORT).show()
        }
    }


    override fun onItemClick(item: String) {
        // Matching is on exact label strings, so a label not listed here does nothing. "Schedular
        // Plan" and "Productivity" both lead to the productivity destination. Unlike
        // confirmDialoge, the "Logout" item navigates without resetting stored preferences.
        when (item) {
            "Logout" -> {
                findNavController().navigate(R.id.action_homeFragment_to_login)

            }

            "Attendance" -> {
                findNavController().navigate(R.id.action_homeFragment_to_attendance)
            }
            "Conveyance" -> {
                findNavController().navigate(R.id.action_homeFragment_to_conveyanceFragment)
            }
            "Movement" -> {
                findNavController().navigate(R.id.action_homeFragment_to_movementFragment)
            }
            "Schedular Plan" -> {
                findNavController().navigate(R.id.action_homeFragment_to_productivityFragment)
            }
            "Productivity" -> {
                findNavController().navigate(R.id.action_homeFragment_to_productivityFragment)
            }
        }
    }


    /**
     * setCancelable(false) means back presses and outside touches cannot close the dialog, so the
     * user must pick a button. "Yes" clears stored preferences before navigating to login; "No"
     * only dismisses.
     */
    fun confirmDialoge() {

        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setMessage("Are you sure you want to Logout?")
            .setCancelable(false)
            .setPositiveButton(
                "Yes"
            ) { dialog, which ->

                SharedpreferenceUtility.getInstance().resetData()
                findNavController().navigate(R.id.action_homeFragment_to_login)
            }
            .setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    override fun onTypeClick(item: String) {
    }


    /**
     * Each provider is checked in its own try block, so an exception on one leaves only that flag
     * false and the other is still checked. For example, with GPS off and network on, no dialog
     * appears. The dialog only appears when both providers are off. "Settings" opens the system
     * location settings, and "Cancel" just closes the dialog.
     */
    private fun locationEnabled() {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        var networkEnabled = false
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        if (!gpsEnabled && !networkEnabled) {
            AlertDialog.Builder(activity)
                .setMessage("GPS Enable")
                .setPositiveButton("Settings", DialogInterface.OnClickListener { _, _ ->
                    startActivity(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    )
                })
                .setNegativeButton("Cancel", null)
                .show()
        }
    }


}
