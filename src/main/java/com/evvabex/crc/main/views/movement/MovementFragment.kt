/*
 * Records a movement check-in or check-out, filling the destination from device location and
 * sending it to the server through MovementViewModel. The isCheckIn argument picks the mode:
 * check-in lets the user choose a task and type places, check-out shows argument values read-only.
 * Each fix, from a one-shot LocationService call or from fused updates running between onResume
 * and onPause, sets lat and lng and starts a geocoding thread that fills the to-location field.
 * Two observers set isServerRun; while it is false, save and checkout also record locally through
 * CRCRepository before the server call.
 */
package com.evvabex.crc.main.views.movement

import android.Manifest
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.evvabex.crc.R
import com.evvabex.crc.data.local_crc_db.CRCRepository
import com.evvabex.crc.data.local_crc_db.TastMaster
import com.evvabex.crc.data.model.TaskResponse
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Status
import com.evvabex.crc.utlis.Utils
import com.evvabex.crc.utlis.locations.LocationService
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

import java.util.Locale

import kotlinx.android.synthetic.main.movement_fragment.view.*

class MovementFragment : Fragment() {

    // Most recent fix from the fused updates, written and read only in onLocationChanged.
    var lastlocation: Location? = null
    var fusedLocationProviderClient: FusedLocationProviderClient? = null
    // Coordinates of the latest fix from either source; both stay null until the first one
    // arrives, and the save and checkout handlers refuse to send while either is null.
    var lat: Double? = null
    var lng: Double? = null
    // Starts true and is rewritten by both observers in setupObserver, so whichever of the task
    // and last-location results arrives later decides. For example, tasks loaded from the server
    // but a failed last-location call leave it false, and a save then goes to both the local store
    // and the server.
    private var isServerRun = true
    var currentAddress: String? = null
    // Created in onActivityCreated and configured in startLocationUpdates, which relies on
    // onActivityCreated having run first; onResume, its other caller, always comes after it.
    private lateinit var mLocationRequest: LocationRequest

    private val REQUEST_PERMISSION_LOCATION = 10
    // Update intervals in milliseconds: a fix is requested every 4000 ms, but updates may arrive
    // as often as every 3000 ms.
    private val INTERVAL = 4000L
    private val FASTEST_INTERVAL = 3000L

    companion object {
        /**
         * Returns a fragment with no arguments; callers still have to set a bundle, since
         * onActivityCreated and the observers unwrap arguments with !!.
         */
        fun newInstance() = MovementFragment()
    }

    private lateinit var viewModel: MovementViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.movement_fragment, container, false)
    }

    // All wiring runs here, once the view exists, because requireView is used throughout;
    // setupViewModel has to come before setupObserver and the click handlers, which use viewModel.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewModel()
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(requireActivity())
        mLocationRequest = LocationRequest.create()
        // The one-shot lookup runs only with fine permission; without it lat and lng stay null
        // until the fused updates, which also accept coarse permission, deliver a fix.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            //location is a common function for get current latitude and longitude
            LocationService.getLocation(requireActivity(), { location->
                try {
                    lat=location.latitude
                    lng=location.longitude
                    getAddress()
                }catch (e: Exception){
                    e.printStackTrace()
                }

            },{

            })

        }
        // getBoolean returns false for a missing key, so a bundle without isCheckIn opens in
        // check-out mode; a null bundle throws at the !! below.
        val isCheckIn: Boolean? = arguments?.getBoolean("isCheckIn")
        if (isCheckIn!!) {
            requireView().tv_save.visibility = View.VISIBLE
            requireView().tv_checkout.visibility = View.GONE
        } else {
            // Check-out mode: task, from-location and reason come from the arguments and are
            // locked. The to-location field is locked too, yet it still receives the geocoded
            // address of each fix, and that text is what checkout sends.
            requireView().tv_save.visibility = View.GONE
            requireView().tv_checkout.visibility = View.VISIBLE
            requireView().spin_task.isEnabled = false
            requireView().spin_task_layout.visibility = View.GONE
            requireView().tv_task_layout.visibility = View.VISIBLE
            // The repository is handed the TextView itself with the task argument, so the task
            // name is filled in by CRCRepository rather than returned here.
            CRCRepository.getInstance(requireActivity()).getTaskName(
                requireView().tv_task,
                arguments?.getString("task")
            )
            requireView().et_from_location.setText(arguments?.getString("fromLocation"))
            requireView().et_remark.setText(arguments?.getString("reason"))
            requireView().et_remark.isEnabled = false
            requireView().et_from_location.isEnabled = false
            requireView().et_to_location.isEnabled = false
        }
        requireView().btn_current_location.setOnClickListener {
            requireView().progressBar.visibility = View.VISIBLE
            startLocationUpdates()
            // The bar is hidden after a fixed 3000 ms whether or not a fix arrived; the try guards
            // requireView, which throws IllegalStateException if the view was destroyed within
            // that delay.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    requireView().progressBar.visibility = View.GONE
                }catch (e: Exception){
                    e.printStackTrace()
                }

            },3000)
        }

        setupObserver()
        requireView().ll_back.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Checks run in the order from-location, to-location, reason, then location fix, and only
        // the first failure is shown.
        requireView().tv_save.setOnClickListener {
            var task: TaskResponse? = null
            var onlineTask: TastMaster? = null
            if (TextUtils.isEmpty(requireView().et_from_location.text.toString())) {
                Toast.makeText(
                    activity, "From Location Can't Left Blank",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (TextUtils.isEmpty(requireView().et_to_location.text.toString())) {
                Toast.makeText(
                    activity, "To Location Can't Left Blank",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (TextUtils.isEmpty(requireView().et_remark.text.toString())) {
                Toast.makeText(
                    activity, "Reason Can't Left Blank",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (lat == null || lng == null) {
                // No fix yet: there are no coordinates to send.
                Toast.makeText(
                    activity, "No Location Please Try Again, May be you haven't enable the location..",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The cast follows the adapter the spinner holds: TaskResponse from the server
                // list, TastMaster from the local list.
                val taskId: String = if (requireView().spin_task.selectedItem is TaskResponse) {
                    task = requireView().spin_task.selectedItem as TaskResponse
                    task.TaskId!!
                } else {
                    onlineTask = requireView().spin_task.selectedItem as TastMaster
                    onlineTask.taskid
                }
                // Offline mode: the movement is also recorded locally with today's date and the
                // current time; the server save below runs in either mode.
                if (!isServerRun) {
                    CRCRepository.getInstance(requireActivity()).checkInMovement(
                        taskId,
                        requireView().et_remark.text.toString(),
                        Utils.getTodayDate(),
                        requireView().et_from_location.text.toString(),
                        Utils.getCurrentTime(),
                        requireView().et_to_location.text.toString(),
                        lat.toString(), lng.toString()
                    )
                }
                saveMovement(taskId)

            }

        }
        requireView().tv_checkout.setOnClickListener {
            // As with save, the local checkout is recorded only in offline mode, keyed by the
            // localId argument (the Room row), and the server checkout is always attempted, once
            // there is a fix.
            if (lat == null || lng == null) {
                Toast.makeText(
                    activity, "No Location Please Try Again, May be you haven't enable the location..",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (!isServerRun) {
                CRCRepository.getInstance(requireActivity()).checkOut(
                    Utils.getTodayDate(),
                    Utils.getCurrentTime(),
                    requireView().et_to_location.text.toString(),
                    lat.toString(), lng.toString(), arguments?.getString("localId")
                )

            }
            checkOutMovement()

        }

    }

    // Sends the check-in through the view model; the address sent is the to-location text again,
    // and the observer drives the progress bar and closes the screen on success or error.
    private fun saveMovement(taskId: String) {
        // UserId is read from shared preferences at send time, not held by the fragment.
        val userId = SharedpreferenceUtility.getInstance().getString("UserId")
        val fromLocation = requireView().et_from_location.text.toString()
        val toLocation = requireView().et_to_location.text.toString()
        val reason = requireView().et_remark.text.toString()
        val address = requireView().et_to_location.text.toString()
        viewModel.saveMovementData(
            userId, fromLocation, toLocation, taskId, reason,
            address, lat.toString(), lng.toString()
        )
            .observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        requireView().progressBar.visibility = View.GONE
                        it.data?.let { responses ->
                            Toast.makeText(requireActivity(), responses[0].status, Toast.LENGTH_SHORT)
                                .show()
                            // After a successful save the stored From latitude, longitude and
                            // address are copied into the To keys; this fragment only reads the
                            // From keys and never writes them.
                            SharedpreferenceUtility.getInstance().putString(
                                "ToLAT",
                                SharedpreferenceUtility.getInstance().getString("FromLAT")
                            )
                            SharedpreferenceUtility.getInstance().putString(
                                "ToLNG",
                                SharedpreferenceUtility.getInstance().getString("FromLNG")
                            )
                            SharedpreferenceUtility.getInstance().putString(
                                "ToAddress",
                                SharedpreferenceUtility.getInstance().getString("FromAddress")
                            )
                            requireActivity().onBackPressed()
                        }
                    }
                    // On error the screen is closed just as on success, but no message is shown.
                    Status.ERROR -> {
                        requireActivity().onBackPressed()
                        requireView().progressBar.visibility = View.GONE
                    }
                    Status.LOADING -> {
                        requireView().progressBar.visibility = View.VISIBLE
                    }
                }
            })
    }

    private fun checkOutMovement() {
        // movementCode falls back to an empty string when the argument is absent.
        val code = requireArguments().getString("movementCode", "")
        val address = requireView().et_to_location.text.toString()
        // Checkout sends only the code, the to-location address and the current coordinates; the
        // task and reason shown on screen are not part of it.
        viewModel.MovementCheckout(
            code,
            address, lat.toString(), lng.toString()
        )
            .observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    // Success and error handling mirror saveMovement: the first status is shown,
                    // the From keys are copied to the To keys, then the screen closes.
                    Status.SUCCESS -> {
                        requireView().progressBar.visibility = View.GONE
                        it.data?.let { responses ->
                            Toast.makeText(requireActivity(), responses[0].status, Toast.LENGTH_SHORT)
                                .show()
                            SharedpreferenceUtility.getInstance().putString(
                                "ToLAT",
                                SharedpreferenceUtility.getInstance().getString("FromLAT")
                            )
                            SharedpreferenceUtility.getInstance().putString(
                                "ToLNG",
                                SharedpreferenceUtility.getInstance().getString("FromLNG")
                            )
                            SharedpreferenceUtility.getInstance().putString(
                                "ToAddress",
                                SharedpreferenceUtility.getInstance().getString("FromAddress")
                            )
                            requireActivity().onBackPressed()
                        }
                    }
                    Status.ERROR -> {
                        requireActivity().onBackPressed()
                        requireView().progressBar.visibility = View.GONE
                    }
                    Status.LOADING -> {
                        requireView().progressBar.visibility = View.VISIBLE
                    }
                }
            })
    }

    private fun setupViewModel() {
        // Scoped to this fragment; the factory builds the view model over NetworkApiHelper
        // wrapping NetworkBulder.apiService.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        ).get(MovementViewModel::class.java)
    }

    private fun setupObserver() {
        // Server task list: success fills the spinner with TaskResponse items and marks the server
        // reachable, while error switches to offline mode and fills the spinner from the local
        // table instead.
        viewModel.getTask().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().progressBar.visibility = View.GONE
                    it.data?.let { tasks ->
                        isServerRun = true
                        requireView().spin_task.adapter = ArrayAdapter(
                            requireContext(),
                            android.R.layout.simple_spinner_item, tasks
                        )
                    }

                }
                Status.ERROR -> {
                    isServerRun = false
                    loadSpinner()
                    requireView().progressBar.visibility = View.GONE
                }
                Status.LOADING -> {
                    requireView().progressBar.visibility = View.VISIBLE
                }
            }
        })
        // Last recorded location: in check-in mode the first entry's address pre-fills the
        // from-location field, or the locally stored one on error; in check-out mode only
        // isServerRun changes.
        viewModel.getLastLocation().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().progressBar.visibility = View.GONE
                    it.data?.let { lastLocations ->
                        isServerRun = true
                        val isCheckIn: Boolean? = arguments?.getBoolean("isCheckIn")
                        if (isCheckIn!!) {
                            requireView().et_from_location.setText(lastLocations[0].LocationAddress)
                        }
                    }

                }
                Status.ERROR -> {
                    isServerRun = false
                    val isCheckIn: Boolean? = arguments?.getBoolean("isCheckIn")
                    if (isCheckIn!!) {
                        loadFromLocation()
                    }
                    requireView().progressBar.visibility = View.GONE
                }
                Status.LOADING -> {
                    requireView().progressBar.visibility = View.VISIBLE
                }
            }
        })
    }

    // The repository receives the EditText and fills it itself.
    private fun loadFromLocation() {
        CRCRepository.getInstance(requireActivity()).getFromLocation(requireView().et_from_location)
    }

    // movementTask runs before the DAO query is observed. The observer is tied to the view, so it
    // goes with it.
    private fun loadSpinner() {
        CRCRepository.getInstance(requireActivity()).movementTask()
        CRCRepository.getInstance(requireActivity()).appDatabase.movementDao().getTaskName()
            .observe(viewLifecycleOwner, Observer {
                try {
                    // The try covers a DAO emission that arrives after the view or context is
                    // gone, since requireView and requireContext then throw.
                    requireView().spin_task.adapter = ArrayAdapter(
                        requireContext(),
                        android.R.layout.simple_spinner_item, it
                    )
                }catch (e: Exception){
                    e.printStackTrace()
                }
            })

    }



    // Called from onResume and from the current-location button; it configures the shared request,
    // has the settings client check it, and registers mLocationCallback.
    internal fun startLocationUpdates() {
        try {
            // High-accuracy priority with waitForAccurateLocation set, so the address is the
            // street's, not the city's.
            mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            mLocationRequest.interval = INTERVAL
            mLocationRequest.fastestInterval = FASTEST_INTERVAL
            mLocationRequest.isWaitForAccurateLocation = true
            val builder = LocationSettingsRequest.Builder()
            builder.addLocationRequest(mLocationRequest)
            val locationSettingsRequest = builder.build()

            val settingsClient =
                LocationServices.getSettingsClient(requireActivity())
            settingsClient.checkLocationSettings(locationSettingsRequest)



            fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(requireActivity())
            // Returns without requesting when neither fine nor coarse permission is held; nothing
            // asks for permission here, so lat and lng stay null in that case.
            if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // Updates arrive on the main looper, so onLocationChanged and its getAddress call run
            // on the UI thread, while the geocoding itself runs on its own thread.
            fusedLocationProviderClient!!.requestLocationUpdates(
                mLocationRequest,
                mLocationCallback,
                Looper.getMainLooper()
            )
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
    // Kept as a field so the same instance can be passed to removeLocationUpdates in
    // stoplocationUpdates.
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            onLocationChanged(locationResult.lastLocation)
        }
    }
    // Each fix, roughly every three to four seconds while updates run, replaces lat and lng and
    // starts a new geocoding thread.
    fun onLocationChanged(location: Location) {
        try {
            lastlocation = location
            lat=lastlocation!!.latitude
            lng=lastlocation!!.longitude
            getAddress()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    // Updates run only while the fragment is resumed: they start here and are removed in both
    // onPause and onStop.
    override fun onResume() {
        super.onResume()
        startLocationUpdates()
    }

    private fun getAddress(){
        // The lookup can wait on the network, so it runs off the main thread, and the field is
        // written back on it.
        Thread {
        try {
            val geocoder: Geocoder?
            val addresses: List<Address>
            // requireActivity throws once the fragment is detached, and the catch covers that as
            // well as geocoder failures.
            geocoder = Geocoder(requireActivity(), Locale.getDefault())
            // Asks for at most one address. A null result or an empty list throws at !! or at [0]
            // and is caught, leaving the field unchanged.
            addresses = geocoder.getFromLocation(lat!!, lng!!, 1)!! // 1 represents max location result to returned
            // Only the first address line is used.
            val address = addresses[0].getAddressLine(0).toString()
            // Posted through the activity with safe calls, so a detached fragment or a destroyed
            // view skips the write instead of throwing; each result overwrites whatever is in the
            // to-location field.
            activity?.runOnUiThread { view?.et_to_location?.setText(address) }
        }catch (e: Exception){
            e.printStackTrace()
        }
        }.start()

    }

    private fun stoplocationUpdates() {
        // The client is non-null here because onActivityCreated sets it before onPause or onStop
        // can run.
        fusedLocationProviderClient!!.removeLocationUpdates(mLocationCallback)
    }
    override fun onStop() {
        super.onStop()
        stoplocationUpdates()
    }

    override fun onPause() {
        super.onPause()
        stoplocationUpdates()
    }
}
