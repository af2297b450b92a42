/*
 * Shows a map screen where the user records a punch-in or punch-out together with the current
 * street address. Location comes in two ways. After the permission group is granted,
 * LocationService gives one fix, and while the screen is resumed the fused provider streams fixes
 * through mLocationCallback. Both write lastlocation, lat and lng, and getAddress then
 * reverse-geocodes them into tv_current_loc and moves the marker. Both punch buttons require that
 * address text, and setupObserver fills today's punch times from the server, falling back to the
 * local database on error.
 */
package com.evvabex.crc.main.views.attendance

import android.Manifest
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.evvabex.crc.R
import com.evvabex.crc.data.local_crc_db.CRCRepository
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.permissions.PermissionRequest
import com.evvabex.crc.main.permissions.PermissionRequestHandler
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
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import kotlinx.android.synthetic.main.attendance_fragment.view.*

import java.util.Locale

/**
 * Acts as the screen fragment and also receives the map-ready callback and the permission-group
 * results. onActivityCreated wires the views, and it relies on onCreate having already built
 * mLocationRequest and the fused client.
 */
class Attendance : Fragment(), OnMapReadyCallback,
    PermissionRequest.RequestCustomPermissionGroup {
    private var mMap: GoogleMap? = null
    /**
     * Attendance type sent with every punch. It equals the spinner position plus one, so the
     * default of 1 matches the first entry of attendance_type_list.
     */
    private var attendanceTypeId = 1
    /**
     * Coordinates of the latest fix, shared by the geocoder, the marker and the punch calls. Both
     * stay null until a fix arrives.
     */
    var lat: Double? = null
    var lng: Double? = null
    private lateinit var viewModel: AttendanceViewModel
    var isPermissionGranted: Boolean = false
    lateinit var locationProvider: LocationProvider
    /**
     * Read by onMapReady, so a map that becomes ready after a fix can geocode it at once.
     */
    var lastlocation: Location? = null
    private lateinit var mLocationRequest: LocationRequest
    /**
     * Update intervals in milliseconds, applied in startLocationUpdates: a fix about every second,
     * never delivered faster than every half second.
     */
    private val INTERVAL = 1000L
    private val FASTEST_INTERVAL =  500L
    var isFlag = false;

    var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * The same instance is registered in startLocationUpdates and removed in stoplocationUpdates.
     * Removal only matches the callback object that was registered.
     */
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            onLocationChanged(locationResult.lastLocation)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here so that startLocationUpdates, reached from onResume and from the locate
        // button, finds it initialized. Its priority and intervals are set there.
        mLocationRequest = LocationRequest.create()
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.attendance_fragment, container, false)
    }

    companion object {
        fun newInstance() = Attendance()
    }

    /**
     * Runs once the view exists, so the requireView() lookups are valid. The view model must be
     * created before setupObserver and the punch handlers use it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupViewModel()
        showProgress()
        initMapView()
        // The locate button shows the spinner and restarts updates. getAddress hides the spinner
        // again on the next fix it handles.
        requireView().iv_current_loc.setOnClickListener {
            showProgress()
            startLocationUpdates()
        }
        // Asks for both location permissions. The answer comes back through
        // onAllCustomPermissionGroupGranted or onCustomPermissionGroupDenied.
        PermissionRequestHandler.requestCustomPermissionGroup(
            this,
            "",
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        requireView().ll_back.setOnClickListener {
            requireActivity().onBackPressed()
        }

        requireView().spin_attendance_type.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?,
                position: Int, id: Long
            ) {
                try {
                    // For example, choosing the second spinner entry (position 1) sets
                    // attendanceTypeId to 2.
                    attendanceTypeId = position + 1;
                    Log.d("typeid=", attendanceTypeId.toString())

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        requireView().ll_punch_out.setOnClickListener{
            // The address text is only filled after a fix is geocoded, so an empty text means no
            // usable location yet. Both preference flags are cleared only past this check.
            if (requireView().tv_current_loc.text.toString().length == 0) {
                Toast.makeText(
                    getActivity(),
                    "No Location Please Try Again, May be you haven't enable the location..",
                    Toast.LENGTH_SHORT
                ).show()
                activity?.onBackPressed()
            } else {
                SharedpreferenceUtility.getInstance().putBoolean("IS_SCHEDULE_CHECK",false)
                SharedpreferenceUtility.getInstance().putBoolean("isPunchIn",false)
                try {
                    // The local punch-out is written with today's date, the current time and the
                    // shown address before the server call. If this line throws,
                    // punchOutAttendance is skipped, but the two flags above are already cleared.
                    CRCRepository.getInstance(requireActivity()).punchOut(Utils.getTodayDate(),Utils.getCurrentTime(),requireView().tv_current_loc.text.toString())
                    punchOutAttendance()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        requireView().ll_punch.setOnClickListener {
            try {
                // The punch-in flag is set only past the location check, so it is not stored
                // when the screen closes for lack of an address.
                if (requireView().tv_current_loc.text.toString().length == 0) {
                    Toast.makeText(
                        getActivity(), "No Location Please Try Again, May be you haven't enable the location..",
                        Toast.LENGTH_SHORT
                    ).show()
                    activity?.onBackPressed()
                } else {
                    SharedpreferenceUtility.getInstance().putBoolean("isPunchIn",true)
                    punchInAttendance()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        requireView().spin_attendance_type.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.attendance_type_list)
        )


        // Registered after all views are wired, so the time fields exist when results arrive.
        setupObserver()
    }

    /**
     * Sends the shown address, the coordinates as strings and the type id, and the returned
     * LiveData drives the progress bar. On success it stores a local row marked synced (1), shows
     * the first response's status and closes the screen. On error it stores the same row marked
     * unsynced (0) and the screen stays open.
     */
    private fun punchInAttendance() {
        viewModel.punchInAttendance(
            requireView().tv_current_loc.text.toString(),
            lat.toString(),
            lng.toString(),
            attendanceTypeId.toString()
        )
            .observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        requireView().progressBar.visibility = View.GONE
                        it.data?.let { responses ->
                            punchOfflineAttendance(1)
                            Toast.makeText(
                                requireActivity(),
                                responses[0].status,
                                Toast.LENGTH_LONG
                            ).show()
                            requireActivity().onBackPressed()
                        }
                    }
                    Status.LOADING -> {
                        requireView().progressBar.visibility = View.VISIBLE
                    }
                    Status.ERROR -> {
                        punchOfflineAttendance(0)
                        requireView().progressBar.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Writes a local attendance row for today with the current time, address, coordinates and type
     * id. isSync records the server outcome: 1 after success, 0 after an error.
     */
    private fun punchOfflineAttendance(isSync: Int) {
        CRCRepository.getInstance(requireActivity()).punchAttendance(
            attendanceTypeId.toString(),
            Utils.getTodayDate(),
            Utils.getCurrentTime(),
            requireView().tv_current_loc.text.toString() , lat.toString(),
            lng.toString(),isSync)

    }

    /**
     * Server punch-out, keyed by the address and type id. Nothing local is written here, because
     * the click handler has already recorded the punch-out in the repository.
     */
    private fun punchOutAttendance() {
        viewModel.punchoutAttendancebyId(
            requireView().tv_current_loc.text.toString(),
            attendanceTypeId.toString()
        )
            .observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        requireView().progressBar.visibility = View.GONE
                        it.data?.let { responses ->
                            Toast.makeText(
                                requireActivity(),
                                responses[0].status,
                                Toast.LENGTH_LONG
                            ).show()
                            requireActivity().onBackPressed()
                        }
                    }
                    Status.LOADING -> {
                        requireView().progressBar.visibility = View.VISIBLE
                    }
                    Status.ERROR -> {
                        requireView().progressBar.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * The factory supplies the network helper. Scoping the view model to this fragment keeps it
     * for the fragment's lifetime.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        )[AttendanceViewModel::class.java]

    }

    private fun showProgress() {
        requireView().progressBar.visibility = View.VISIBLE
    }

    /**
     * A denial asks again for the same group, so the request repeats until both permissions are
     * granted.
     */
    override fun onCustomPermissionGroupDenied() {
        PermissionRequestHandler.requestCustomPermissionGroup(
            this,
            "",
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }
    /**
     * Gets a one-shot fix through LocationService, separate from the fused updates. The
     * fine-location check guards this, so with only coarse location granted no fix comes from this
     * path.
     */
    override fun onAllCustomPermissionGroupGranted() {
        isPermissionGranted = true

        LocationService.init(requireActivity())
        if(ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            LocationService.getLocation(requireActivity(),  {
                lastlocation = it
                lat=it!!.latitude
                lng=it!!.longitude
                getAddress()
            },
            {
            })
        }

    }


    /**
     * Shows today's punch times from the server, reading only the first list element. A missing
     * time shows -:- instead.
     */
    private fun setupObserver() {
        viewModel.getAttendanceStatus().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().progressBar.visibility = View.GONE
                    if (it.data != null) {
                        // The coordinates and address saved under the From keys, and under the To
                        // keys below, are the fix at the moment this result arrives, not where the
                        // punch happened. Before any fix, lat.toString() gives the text null and
                        // the address is empty.
                        if (it.data.get(0).punchIn != null) {
                            SharedpreferenceUtility.getInstance()
                                .putString("FromLAT", lat.toString())
                            SharedpreferenceUtility.getInstance()
                                .putString("FromLNG", lng.toString())
                            SharedpreferenceUtility.getInstance().putString(
                                "FromAddress", requireView().tv_current_loc.text.toString())
                            requireView().tv_punch_in_time.text = it.data.get(0).punchIn
                        } else {
                            requireView().tv_punch_in_time.text = "-:-"
                        }
                        if (it.data.get(0).punchOut != null) {
                            SharedpreferenceUtility.getInstance()
                                .putString("ToLAT", lat.toString())
                            SharedpreferenceUtility.getInstance()
                                .putString("ToLNG", lng.toString())
                            SharedpreferenceUtility.getInstance().putString(
                                "ToAddress",requireView().tv_current_loc.text.toString())
                            requireView().tv_punch_out_time.text = it.data.get(0).punchOut
                        } else requireView().tv_punch_out_time.text = "-:-"
                    }
                }
                Status.LOADING -> {
                    requireView().progressBar.visibility = View.VISIBLE
                }
                // Local fallback after a server error, reading today's row from the database.
                Status.ERROR -> {
                    requireView().progressBar.visibility = View.GONE
                    // Fall back to the punch times stored locally for today
                    CRCRepository.getInstance(requireActivity()).appDatabase.crcDao()
                        .getTodayPunchTime(Utils.getTodayDate())
                        .observe(viewLifecycleOwner, {
                            // An empty result for today throws on get(0). The catch then leaves
                            // both times as they were.
                            try {
                                requireView().tv_punch_in_time.text = it.get(0).PunchIn
                                requireView().tv_punch_out_time.text = it.get(0).PunchOut
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        })
    }

    /**
     * Runs again on every startLocationUpdates. getMapAsync then calls onMapReady again, which
     * clears the map and geocodes lastlocation.
     */
    private fun initMapView() {
        try {
            val mapFragment =
                childFragmentManager?.findFragmentById(R.id.map_frag) as SupportMapFragment?
            mapFragment?.getMapAsync(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets map options, then copies lastlocation into lat and lng. If no fix has arrived yet, both
     * become null, and getAddress hides the spinner but then stops at its null check, leaving the
     * text as it was.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        try {
            mMap = googleMap

            mMap!!.clear()
            mMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)
            mMap!!.setTrafficEnabled(false)
            mMap!!.setIndoorEnabled(false)
            mMap!!.setBuildingsEnabled(true)
            val uiSettings = mMap!!.getUiSettings()
            uiSettings.setZoomControlsEnabled(false)
            lat=lastlocation?.latitude
            lng=lastlocation?.longitude
            getAddress()
        }catch (e : Exception){
            // The catch path still geocodes, so a failure during map setup does not stop the
            // address from being shown.
            getAddress()
            e.printStackTrace()
        }
    }

    /**
     * Centers the camera at zoom 18 on lat and lng and draws the source marker. It is called only
     * after geocoding succeeds, so both values are set at that point.
     */
    private fun addMarkerToCurrentLocation() {
        try {
            if (mMap != null) {
                mMap?.moveCamera(
                    CameraUpdateFactory
                        .newLatLngZoom(
                            LatLng(
                                lat!!,
                                lng!!
                            ), 18F
                        )
                )
            }
            // Each fix replaces the marker of the one before.
            mMap?.clear()
            val optionsSource = MarkerOptions()
                .position(LatLng(lat!!, lng!!))
                .icon(
                    BitmapDescriptorFactory.fromResource(
                        R.drawable.source_marker
                    )
                )

            mMap!!.addMarker(optionsSource)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates start only for request code 100 with its first result granted. Any other code is
     * ignored here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates()
            }
        }
    }

    /**
     * Reverse-geocodes lat and lng to at most one address, shows that address's first line, and
     * only then moves the marker. Any failure (no fix, an empty result failing at index 0, or a
     * geocoder error) leaves the text and marker unchanged. The progress bar has already been
     * hidden by then. An unchanged empty text is what makes the punch buttons refuse.
     */
    private fun getAddress() {
        try {
            requireView().progressBar.visibility = View.GONE
            val geocoder = Geocoder(requireActivity(), Locale.getDefault())
            val addresses: List<Address> = geocoder.getFromLocation(
                lat!!,
                lng!!,
                1
            )
            requireView().tv_current_loc.text = addresses[0].getAddressLine(0).toString()
            addMarkerToCurrentLocation()
        } catch (e: Exception) {
        }
    }


    /**
     * Updates run only between resume and pause, since onPause removes them.
     */
    override fun onResume() {
        super.onResume()
        startLocationUpdates()
    }

    /**
     * Refreshes the map and sets high accuracy with the intervals above. It asks the settings
     * client to check location settings with setAlwaysShow, then requests updates delivered on the
     * main looper. Without fine or coarse permission it returns before requesting.
     */
    private fun startLocationUpdates() {
        try {
            initMapView()
            mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            mLocationRequest.setInterval(INTERVAL)
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL)
            val builder = LocationSettingsRequest.Builder()
            builder.addLocationRequest(mLocationRequest)
            builder.setAlwaysShow(true)
            val locationSettingsRequest = builder.build()
            val settingsClient: SettingsClient =
                LocationServices.getSettingsClient(requireActivity())
            settingsClient.checkLocationSettings(locationSettingsRequest)
            // A new client is obtained on each call. stoplocationUpdates removes the callback from
            // whichever client is current.
            fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(requireActivity())
            if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            fusedLocationProviderClient!!.requestLocationUpdates(
                mLocationRequest,
                mLocationCallback,
                Looper.getMainLooper()
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles each streamed fix: it updates the shared location fields and geocodes them, so the
     * address text and marker follow the device.
     */
    fun onLocationChanged(location: Location) {
        try {
            lastlocation = location
            lat= location.latitude
            lng= lastlocation!!.longitude
            getAddress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Reached from both onPause and onStop. The client is assigned in onCreate, so it is non-null
     * whenever these run.
     */
    private fun stoplocationUpdates() {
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
