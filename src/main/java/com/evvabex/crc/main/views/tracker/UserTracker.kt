/*
 * Shows employees' reported locations as markers on a Google map, with a search list, a two-mode
 * switch and a call dialog. onActivityCreated builds the view model and asks for the last-known
 * location, and that callback requests the map. onMapReady then loads mode 0 through
 * setupObserver, whose result rebuilds the shared list, adapter and markers and moves the camera.
 * The search handlers read list and adapter, and their try blocks absorb the failure when no load
 * has assigned them yet. Marker titles carry the name, address and phone joined by "@", and the
 * marker click listener splits them back apart for showDialog.
 */
package com.evvabex.crc.main.views.tracker

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.utlis.Status
import com.evvabex.crc.utlis.locations.GPSTracker
import com.evvabex.crc.utlis.locations.LocationProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnSuccessListener

import unnamed.SaveResponse
import unnamed.UserResponse

/**
 * Implements OnMapReadyCallback so that initMapView can pass this fragment to getMapAsync and
 * receive the map in onMapReady.
 */
class UserTracker : Fragment(), OnMapReadyCallback {

    /**
     * Null until onMapReady runs, so marker and camera calls made before then are skipped by the
     * null checks.
     */
    private var mMap: GoogleMap? = null
    private lateinit var viewModel: TrackerViewModel
    /**
     * Replaced with a new list on every setupObserver call, and read by the search submit handler.
     */
    lateinit var list: ArrayList<UserResponse>
    private var gpsTracker: GPSTracker? = null

    /**
     * Hold the last-known fix and stay null when the device reports none.
     */
    var lng: Double? = null
    var lat: Double? = null
    /**
     * Degrees added or subtracted by getLatLng; as a Float widened to Double it is about
     * 0.8000000119.
     */
    private val COORDINATE_OFFSET = 0.8f
    /**
     * Each position that getLatLng has returned, used to detect repeated coordinates.
     */
    private val markerCoordinates = ArrayList<LatLng>()
    /**
     * Selects which of five shifts getLatLng applies next, cycling 0 to 4.
     */
    private var offsetType = 0
    /**
     * Rebuilt on each successful load and shared by the list view and both search handlers.
     */
    lateinit var adapter: ArrayAdapter<*>
    var isFlag = false
    lateinit var locationProvider: LocationProvider

    companion object {
        fun newInstance(): UserTracker = UserTracker()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tracker_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewModel()

        // The non-null assertion throws here if the builder returns null, before any listener is
        // set.
        locationProvider = requireActivity().let { LocationProvider.CurrentLocationBuilder(it).build()!! }
        // The map is requested once the last-known location is asked for, also when no fix
        // exists; only the address lookup needs one.
        locationProvider.getLastKnownLocation(object : OnSuccessListener<Location?> {
            override fun onSuccess(location: Location?) {
                try {
                    Log.e("location_Data_Values", "${location?.latitude}  ${location?.longitude}")
                    lat = location?.latitude
                    lng = location?.longitude
                    initMapView()
                    // With a null fix, lat!! throws and the catch below stops only this lookup,
                    // because initMapView has already run; the result passed to the listener is
                    // ignored.
                    locationProvider.getAddressFromLatLng(lat!!, lng!!, LocationProvider.OnAddressListener { _, _ -> })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        requireView().findViewById<RadioGroup>(R.id.user_track_group)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    // The old markers are cleared, then Movement loads mode 0, and any other button
                    // loads mode 1.
                    val radioButton = group.findViewById<View>(group.checkedRadioButtonId) as RadioButton
                    mMap?.clear()
                    // The button is matched by its displayed text, so renaming that label in the
                    // layout changes which mode is loaded.
                    if (radioButton.text.toString() == "Movement") {
                        setupObserver(0)
                    } else {
                        setupObserver(1)
                    }
                }
            })

        val listView = requireView().findViewById<ListView>(R.id.list_view)

        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Items are the UserResponse objects that setupObserver put into the adapter, so
                // the cast matches what the list holds.
                val model = parent?.adapter?.getItem(position) as UserResponse
                // Passing false sets the text without submitting; the text-change handler still
                // fires and shows the list, so hiding it must come after this call.
                requireView().findViewById<SearchView>(R.id.search_bar).setQuery(model.EmployeeName, false)
                requireView().findViewById<ListView>(R.id.list_view).visibility = View.GONE

                Toast.makeText(requireActivity(), model.EmployeeName, Toast.LENGTH_SHORT).show()
                // The title is joined with "@" in the order name, address, phone that the marker
                // click listener expects.
                addOnlyMarker(model.Latitude.toDouble(), model.Longitude.toDouble(), model.EmployeeName+ "@" + model.LocationAddress +"@" +model.MobileNo)
            }
        }
        // A click on the search bar itself leaves the screen by the back action.
        requireView().findViewById<SearchView>(R.id.search_bar).setOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<SearchView>(R.id.search_bar).setOnQueryTextListener(object : SearchView.OnQueryTextListener {


            override fun onQueryTextSubmit(query: String): Boolean {

                try {
                    var found = false
                    // This match is case-sensitive. If list has not been assigned yet, accessing
                    // it throws, and no match is reported.
                    for (index in 0 until list.size) {
                        if (list[index].EmployeeName.contains(query)) {
                            found = true
                        }
                    }
                    if (found) {
                        // ArrayAdapter's filter matches on each item's toString() by lowercase
                        // prefix, not on EmployeeName by the contains test above, so the two can
                        // disagree.
                        adapter.filter.filter(query)
                    } else {
                        Toast.makeText(requireActivity(), "No Match found", Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(requireActivity(), "No Match found", Toast.LENGTH_LONG).show()
                }
                // Returning false leaves the default submit handling to the SearchView.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                try {

                    // Clearing the text pops this destination inclusively and navigates to it
                    // again, so a new fragment instance starts over and reloads mode 0 with fresh
                    // markers.
                    if (newText.isBlank()) {
                        requireView().findViewById<ListView>(R.id.list_view).visibility = View.GONE

                        findNavController().popBackStack(R.id.userTracker, true)
                        findNavController().navigate(R.id.userTracker)
                    } else {
                        requireView().findViewById<ListView>(R.id.list_view).visibility = View.VISIBLE
                    }
                    // If no load has assigned adapter yet, this throws and the empty catch ignores
                    // it.
                    adapter.filter.filter(newText)
                } catch (e: Exception) {

                }
                return false
            }
        })
        // The result list is visible only while the query field holds focus.
        requireView().findViewById<SearchView>(R.id.search_bar).setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    requireView().findViewById<ListView>(R.id.list_view).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ListView>(R.id.list_view).visibility = View.GONE
                }
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * The provider is scoped to this fragment, and the factory supplies the network helper built
     * from the shared API service.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        ).get(TrackerViewModel::class.java)
    }

    /**
     * trackType is passed straight to getUsers; 0 comes from onMapReady or the Movement button,
     * and 1 comes from any other button.
     */
    private fun setupObserver(trackType: Int) {
        // Resetting list before the request returns means a search made during loading sees no
        // users.
        list = ArrayList()
        list.clear()
        viewModel.getUsers(trackType).observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    it.data?.let { users ->

                        if (users.isNotEmpty() && users[0].EmployeeName != null) {
                            list = ArrayList()
                            list.clear()
                            try {
                                for (position in 0 until users.size) {
                                    list.add(users[position])
                                    // Each user is kept for searching and marked at its exact
                                    // coordinates, so users at identical positions get overlapping
                                    // markers.
                                    addMarkerByUserLocation(
                                        users[position].Latitude.toDouble(),
                                        users[position].Longitude.toDouble(),
                                        users[position].EmployeeName + "@" + users[position].LocationAddress + "@" + users[position].MobileNo

                                    )
                                }
                                adapter =
                                    ArrayAdapter(
                                        requireContext(),
                                        android.R.layout.simple_spinner_item,
                                        list
                                    )
                                requireView().findViewById<ListView>(R.id.list_view).adapter =
                                    adapter

                                // The camera centres on the first user, then zooms out to level 5
                                // so that markers spread over a wide area stay in view.
                                val camUpdate =
                                    CameraUpdateFactory.newLatLng(
                                        LatLng(
                                            users[0].Latitude.toDouble(),
                                            users[0].Longitude.toDouble()
                                        )
                                    )
                                val zoomUpdate = CameraUpdateFactory.zoomTo(5f)
                                if (mMap != null) {
                                    mMap!!.moveCamera(camUpdate)
                                    mMap!!.animateCamera(zoomUpdate)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            list = ArrayList()
                            list.clear()
                            adapter =
                                ArrayAdapter(
                                    requireContext(),
                                    android.R.layout.simple_spinner_item,
                                    list
                                )
                            requireView().findViewById<ListView>(R.id.list_view).adapter =
                                adapter
                        }
                    }
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.VISIBLE

                }
                Status.ERROR -> {
                    // On error, the spinner is hidden and the message from the result is shown;
                    // markers and the list are left as they were.
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Returns a position not yet used, shifting repeats recursively. For example, (10.0, 20.0) is
     * stored and returned the first time; the second time offsetType 0 gives about (10.8, 20.0),
     * which is new and so stored; the third time offsetType 1 gives about (9.2, 20.0). LatLng
     * equality is exact, so only identical coordinates count as repeats.
     */
    private fun getLatLng(latLng: LatLng): LatLng {
        var latLng = latLng
        if (markerCoordinates.contains(latLng)) {
            var lat = 0.0
            var lng = 0.0
            if (offsetType == 0) {
                lat = latLng.latitude + COORDINATE_OFFSET
                lng = latLng.longitude
            } else if (offsetType == 1) {
                lat = latLng.latitude - COORDINATE_OFFSET
                lng = latLng.longitude
            } else if (offsetType == 2) {
                lat = latLng.latitude
                lng = latLng.longitude + COORDINATE_OFFSET
            } else if (offsetType == 3) {
                lat = latLng.latitude
                lng = latLng.longitude - COORDINATE_OFFSET
            } else if (offsetType == 4) {
                lat = latLng.latitude + COORDINATE_OFFSET
                lng = latLng.longitude + COORDINATE_OFFSET
            }
            // After the diagonal shift (4), the cycle restarts at 0.
            offsetType++
            if (offsetType == 5) {
                offsetType = 0
            }
            latLng = LatLng(lat, lng)
            latLng = getLatLng(latLng)
        } else {
            markerCoordinates.add(latLng)
        }
        return latLng
    }

    /**
     * The non-null assertion throws if the layout has no map_frag child fragment.
     */
    private fun initMapView() {
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map_frag) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Starts from an empty map with traffic, indoor, building layers and zoom buttons turned
        // off.
        googleMap.clear()
        mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
        mMap!!.isTrafficEnabled = false
        mMap!!.isIndoorEnabled = false
        mMap!!.isBuildingsEnabled = false
        mMap!!.uiSettings.isZoomControlsEnabled = false

        // The first load happens only here, once the map exists, so markers added in the result
        // are never dropped because mMap is null.
        setupObserver(0)
        // Returning true from this listener stops the map's default handling, so no info window
        // opens and the camera does not recentre; showDialog replaces both.
        mMap!!.setOnMarkerClickListener(onMarkerClickedListener)
    }

    /**
     * Centres at zoom 12 on the stored fix and marks it with the source_marker bitmap; lat!!
     * throws when no fix was found.
     */
    private fun addMarkerToCurrentLocation() {
        if (mMap != null) {
            mMap!!.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(lat!!, lng!!),
                    12f
                )
            )
        }
        val marker = MarkerOptions()
            .position(LatLng(lat!!, lng!!))
            .icon(
                BitmapDescriptorFactory.fromResource(R.drawable.source_marker)
            )
        if (mMap != null) {
            mMap!!.addMarker(marker)
        }


    }

    /**
     * Adds one marker with the rasterised vector icon, leaving existing markers in place; it does
     * nothing while the map is null.
     */
    private fun addMarkerByUserLocation(lat: Double, lng: Double, title: String) {
        var marker = MarkerOptions()
            .position(LatLng(lat, lng))
            .icon(bitmapDescriptorFromVector(requireActivity(), R.drawable.ic_loction))
            .title(title)
        if (mMap != null) {
            mMap!!.addMarker(marker)
        }
    }

    /**
     * Clears every marker, then zooms to level 10 on the chosen user and shows only that user's
     * marker.
     */
    private fun addOnlyMarker(lat: Double, lng: Double, title: String) {
        mMap!!.clear()
        if (mMap != null) {
            mMap!!.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(lat, lng),
                    10f
                )
            )
        }
        var marker = MarkerOptions()
            .position(LatLng(lat, lng))
            .icon(bitmapDescriptorFromVector(requireActivity(), R.drawable.ic_loction))
            .title(title)
        if (mMap != null) {
            mMap!!.addMarker(marker)
        }
    }

    // Marker titles carry "name@address@phone"
    private val onMarkerClickedListener =
        GoogleMap.OnMarkerClickListener { marker ->
            val data = marker!!.title!!.split("@".toRegex()).toTypedArray()
            // The title must hold at least two "@"; fewer makes data[2] throw, and an "@" inside
            // the name or address shifts the fields.
            showDialog(data[0], data[1], data[2])

            true
        }

    /**
     * Builds a title-less dialog from layout_user showing the name and address; tapping the call
     * icon closes it and opens the dialer with the number filled in, without placing the call.
     */
    private fun showDialog(name: String, address: String, phone: String) {
        val dialog: Dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_user)
        dialog.findViewById<TextView>(R.id.title_txt).text = name
        dialog.findViewById<TextView>(R.id.address).text = address
        var ivCall = dialog.findViewById<ImageView>(R.id.iv_call)
        dialog.findViewById<TextView>(R.id.address).text = address
        ivCall.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phone")
            startActivity(intent)
        }


        dialog.show()
    }

    /**
     * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap so vector resources can
     * serve as marker icons; a drawable without an intrinsic size makes createBitmap throw.
     */
    private fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(context, vectorResId)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap: Bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Shows a toast unless the first entry's status equals the exact punch-in text; an empty list
     * throws on users[0].
     */
    private fun renderData(users: List<SaveResponse>) {
        if (users[0].status == "PUNCH IN SUCCESSFULLY...") {


        } else {
            Toast.makeText(requireActivity(), "Invalid UserName or Password", Toast.LENGTH_LONG)
                .show()
        }
    }


}
