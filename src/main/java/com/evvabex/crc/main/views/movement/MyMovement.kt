/*
 * A screen that lists the user's movements, taken from the server through MovementViewModel or
 * from the local Room rows, and lets the user start a movement at their current position or open
 * the movement screen to check in or out. Location comes once from LocationService at setup and
 * then from fused updates between onResume and onPause; each fix sets lat and lng and starts a
 * background reverse geocode that fills currentAddress, which the start button needs. The DAO
 * observer keeps recordsList current, and each successful server load re-sends every row in it
 * through OfflineMovementSave, marking a row in the repository once its own send returns data.
 * setupViewModel has to run before anything touches viewModel, and mLocationRequest has to be
 * created before startLocationUpdates runs.
 */
package com.evvabex.crc.main.views.movement

import android.Manifest
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.local_crc_db.CRCRepository
import com.evvabex.crc.data.local_crc_db.MovementMaster
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.views.attendance.AttendanceViewModel
import com.evvabex.crc.main.views.movement.adapter.MovementAdapter
import com.evvabex.crc.main.views.movement.adapter.OfflineMovementAdapter
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Status
import com.evvabex.crc.utlis.Utils
import com.evvabex.crc.utlis.locations.LocationProvider
import com.evvabex.crc.utlis.locations.LocationService
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Locale

class MyMovement : Fragment(), MovementAdapter.OpitionListener, OfflineMovementAdapter.OpitionListener {
    private lateinit var viewModel: MovementViewModel
    private var viewModel_mov: AttendanceViewModel? = null
    private val REQUEST_PERMISSION_LOCATION = 10
    lateinit var locationProvider: LocationProvider
    /**
     * Written both by the one-shot LocationService fix and by every fused update, and read by
     * getAddress on its worker thread.
     */
    var lat: Double? = null
    var lng: Double? = null
     /**
      * Stays null until a reverse geocode succeeds and is only assigned on the main thread; the
      * start button uses null as "no usable location yet".
      */
     var currentAddress: String? = null
    /**
     * Starts as an empty list and is replaced whole each time the DAO LiveData delivers, so
     * syncMovement and the offline adapter see whatever it held at the moment they run.
     */
    var recordsList: List<MovementMaster> = kotlin.collections.ArrayList()
    /**
     * Fused updates are requested about every 2000 ms and accepted as often as every 1000 ms.
     */
    private val INTERVAL = 2000L
    private val FASTEST_INTERVAL = 1000L
    var lastlocation: Location? = null
    /**
     * Created in onActivityCreated, which runs before the onResume that first calls
     * startLocationUpdates.
     */
    internal lateinit var mLocationRequest: LocationRequest
    var fusedLocationProviderClient: FusedLocationProviderClient? = null

    companion object {
        fun newInstance(): MyMovement {
            return MyMovement()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_movement, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupViewModel()

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        mLocationRequest = LocationRequest.create()
        locationProvider = LocationProvider.CurrentLocationBuilder(requireActivity()).build()!!
        // The one-shot fix is asked for only when fine location is already granted; its second
        // callback does nothing, so a failure leaves lat, lng and currentAddress unchanged.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            LocationService.getLocation(requireActivity(), {
                    location -> Log.e("location_Data_Values", "" + location.latitude + "  " + location.longitude.toString())
                lat = location.latitude
                lng = location.longitude
                getAddress()
            },{

            })
        }
        // The DAO observer is registered before the server load, but Room delivers asynchronously,
        // so the first sync can still see the empty starting list and send nothing.
        loadOfflineMovement()
        setupObserver()
        CRCRepository.getInstance(requireActivity()).setOfflineCount(requireView().findViewById(R.id.tv_offline_done), 1)
        CRCRepository.getInstance(requireActivity()).setOfflineCount(requireView().findViewById(R.id.tv_offline_pending), 0)

        // When the switch is on, the list shows the offline rows as they are at that moment, and
        // later DAO changes do not redraw it. When it is off, the server list is fetched again,
        // which on success also runs another sync.
        requireView().findViewById<SwitchCompat>(R.id.sw_movement).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if(isChecked){
                    requireView().findViewById<RecyclerView>(R.id.rv_my_attendance).adapter = OfflineMovementAdapter(recordsList, this@MyMovement)
                }else{
                    setupObserver()
                }
            }

        })
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                requireActivity().onBackPressed()
            }

        })
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Without an address the tap only restarts location updates and asks the user to
                // try again; the movement is started on a later tap, once a geocode has filled
                // currentAddress.
                if(currentAddress==null){
                    startLocationUpdates()
                    Toast.makeText(activity, "No Location Please Try Again", Toast.LENGTH_SHORT).show()
                }else {
                    startMovement()
                }
            }

        })
        requireView().findViewById<FloatingActionButton>(R.id.btn_add).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                // The add button opens the movement screen in check-in mode; onItemClick opens the
                // same screen with isCheckIn false.
                bundle.putBoolean("isCheckIn", true)
                findNavController().navigate(R.id.movementFragment, bundle)
            }
        })
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(
                NetworkApiHelper(NetworkBulder.apiService)
            )
        ).get(MovementViewModel::class.java)
    }


    private fun startMovement() {
        // Only reached from the start button after currentAddress was checked non-null. The
        // coordinates are sent as their string form.
        viewModel.startMovement(currentAddress!!,lat.toString(),lng.toString()).observe(viewLifecycleOwner, Observer {

            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // On success the status of the first returned item is shown and the screen is
                    // closed through the back action.
                    if (it.data!=null)run {
                        Toast.makeText(requireActivity(),it.data[0].status,Toast.LENGTH_SHORT).show()
                        requireActivity().onBackPressed()
                    }
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }
                Status.ERROR -> {
                    // Keep the movement locally when it cannot be sent
                    CRCRepository.getInstance(requireActivity()).startMovement(Utils.getTodayDate(),currentAddress!!,lat.toString(),lng.toString())
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }
        })
    }




    private fun setupObserver() {
        // A new observer is added on each call, from setup, from onResume and from the switch. On
        // success the adapter is filled from the returned list and the offline rows are then sent.
        viewModel.getMyMovements().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // Inside run, the receiver is the list, but `it` still names the lambda's
                    // Resource, so it.data refers to the same list again.
                    it.data?.run {
                        try {
                            it.data?.let { movements ->
                                requireView().findViewById<RecyclerView>(R.id.rv_my_attendance).adapter = MovementAdapter(movements, this@MyMovement)
                            }
                            // Sending waits until the server list has arrived, and it sits in the
                            // same try, so a failure here or in the adapter is only printed.
                            syncMovement()
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }
                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Sends every row in recordsList as one OfflineMovementSave call with its thirteen fields and
     * observes each call on its own. All calls share one progress bar, so its visibility reflects
     * the latest state from any of them, not whether they have all finished.
     */
    private fun syncMovement() {
        try {
            for (i in 0 until recordsList.size) {
                val record = recordsList[i]
                Log.d("response----", recordsList[i].MovementDate + "     " + recordsList[i].MovementTime + "  " + recordsList[i].FromLocation + "  " + recordsList[i]?.ToLocation + "  " + recordsList[i]?.CreatedOn + "  " + recordsList[i]?.TaskId + "  " + recordsList[i]?.Reason + "  " + recordsList[i]?.CheckOutLocation + "  " + recordsList[i]?.CheckOutOn + "  " + recordsList[i]?.Latitude + "  " + recordsList[i]?.Longitude + "  " + recordsList[i]?.CheckOutLatitude + "  " + recordsList[i]?.CheckOutLongitude)

                viewModel.OfflineMovementSave(
                    recordsList[i].MovementDate, recordsList[i].MovementTime, recordsList[i].FromLocation, recordsList[i].ToLocation, recordsList[i].CreatedOn,
                    recordsList[i].TaskId, recordsList[i].Reason, recordsList[i].CheckOutLocation, recordsList[i].CheckOutOn, recordsList[i].Latitude, recordsList[i].Longitude,
                    recordsList[i].CheckOutLatitude, recordsList[i].CheckOutLongitude
                ).observe(viewLifecycleOwner, Observer { it ->
                    when(it.status){
                        Status.SUCCESS->{
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                            // A row is marked only when the response carries data; if the call
                            // fails or returns no data, the row's stored state is left as it was.
                            if(it.data!=null){
                                try {
                                    // The row sent is the one marked, whatever the list holds by now.
                                    CRCRepository.getInstance(requireActivity()).updateStatus(record.id, Utils.getTodayDate())
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            }
                        }
                        Status.LOADING->{
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                        }
                        Status.ERROR->{
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        }
                    }
                })
            }

        } catch (e: Exception) {
            Log.d("error-----", e.message.toString())
            e.printStackTrace()
        }
    }

    /**
     * Rows are filtered by the id stored under "UserId" in shared preferences. The observer is
     * tied to the activity, not to the view lifecycle, so it keeps updating recordsList for as
     * long as the activity lives.
     */
    private fun loadOfflineMovement() {
        CRCRepository.getInstance(requireActivity()).getAppDatabase().movementDao().getMovement(SharedpreferenceUtility.getInstance().getString(
            "UserId")).observe(requireActivity(), object:
            Observer<List<MovementMaster>> {
            override fun onChanged(t: List<MovementMaster>?) {
                try {
                    // A null delivery throws here and is caught, so recordsList keeps its previous
                    // value.
                    recordsList = t!!
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Fused updates resume along with the screen, and the server list is reloaded, which also
        // starts another sync.
        startLocationUpdates()
        setupObserver()
    }

    /**
     * This opens the same destination as the add button, in check-out mode for the tapped
     * movement. A row of the offline list hands on its Room id, a server row its movement code.
     */
    override fun onItemClick(movementCode: String, location: String, reason: String, task: String) {
        val bundle = Bundle()
        bundle.putBoolean("isCheckIn", false)
        bundle.putString(if (requireView().findViewById<SwitchCompat>(R.id.sw_movement).isChecked) "localId" else "movementCode", movementCode)
        bundle.putString("fromLocation", location)
        bundle.putString("reason", reason)
        bundle.putString("task", task)
        findNavController().navigate(R.id.movementFragment, bundle)
    }
    /**
     * Sets a high-accuracy request at the intervals above, replaces fusedLocationProviderClient
     * with a new client, and registers mLocationCallback so that fixes arrive on the main looper.
     * Any exception, including an uninitialized request, is only printed.
     */
    private fun startLocationUpdates() {
        try {
            mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            mLocationRequest.interval = INTERVAL
            mLocationRequest.fastestInterval = FASTEST_INTERVAL
            val builder = LocationSettingsRequest.Builder()
            builder.addLocationRequest(mLocationRequest)
            val locationSettingsRequest = builder.build()

            val settingsClient = LocationServices.getSettingsClient(requireActivity())
            // The Task returned by the settings check is not observed, so updates are requested
            // whatever it reports.
            settingsClient!!.checkLocationSettings(locationSettingsRequest)

            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
            // Either fine or coarse permission is enough; with neither, the method returns without
            // requesting updates and without telling the user.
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

            fusedLocationProviderClient!!.requestLocationUpdates(
                mLocationRequest,
                mLocationCallback, Looper.getMainLooper()
            )
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Every batch of results is reduced to its last location.
            onLocationChanged(locationResult.lastLocation)
        }
    }

    /**
     * Each fix replaces lat and lng and starts another geocode thread, so at a 2-second interval
     * one lookup thread is started for each fix.
     */
    fun onLocationChanged(location: Location) {
        try {
            lastlocation = location
            lat = lastlocation?.latitude
            lng = lastlocation?.longitude
            getAddress()
            Log.d("onLocationChanged: ", lat.toString() + "  " + lng.toString())
        }catch (e: Exception){
            e.printStackTrace()
        }


    }
    private fun getAddress() {
        // The lookup can wait on the network, so it runs off the main thread, and the address is
        // kept on it.
        Thread {
        try {
        val geocoder: Geocoder = Geocoder(requireActivity(), Locale.getDefault())
            // lat and lng are read when the thread runs, not when it was started. Only the first
            // line of the first result is kept; an empty result, null coordinates or a detached
            // fragment throw, and the empty catch leaves currentAddress unchanged.
            val address = geocoder.getFromLocation(lat!!, lng!!, 1)[0].getAddressLine(0).toString()
            // With activity null, that is once the fragment is detached, the result is dropped.
            activity?.runOnUiThread { currentAddress = address }
        }catch (e: Exception){
        }
        }.start()
    }
    /**
     * Removal goes through whichever client startLocationUpdates or onActivityCreated stored last,
     * using the same callback object that was registered.
     */
    private fun stoplocationUpdates() {
        fusedLocationProviderClient!!.removeLocationUpdates(mLocationCallback)
    }

    override fun onStop() {
        super.onStop()
        // onPause has already removed the updates, so this call repeats the removal for the same
        // callback.
        stoplocationUpdates()
    }

    override fun onPause() {
        super.onPause()
        // Updates started in onResume are removed here, so location is tracked only while the
        // screen is resumed.
        stoplocationUpdates()
    }
}
