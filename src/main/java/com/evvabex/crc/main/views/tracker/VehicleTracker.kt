/*
 * Shows a map of vehicles fetched through TrackerViewModel, with a search bar whose dropdown list
 * filters the vehicles and picks one of them. Setup runs in onActivityCreated: it builds the view
 * model and location provider, requests the map, and wires the search and list listeners. Only
 * after onMapReady delivers the GoogleMap does setupObserver start observing getVehicles, so the
 * success branch adds markers to a map that already exists. Each marker title packs name, city and
 * number joined by @, and the marker click listener splits that title to fill a dialog that can
 * open the phone dialer.
 */
package com.evvabex.crc.main.views.tracker

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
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
import unnamed.VehicleResponse

/**
 * Implements OnMapReadyCallback so that getMapAsync hands the map back through onMapReady.
 */
class VehicleTracker : Fragment(), OnMapReadyCallback {

    /**
     * Last known device position, null until the location callback in onActivityCreated fills it;
     * addMarkerToCurrentLocation unwraps both values with !! and throws if it is called before
     * then.
     */
    var lat: Double?=null
    var lng: Double?=null
    lateinit var locationProvider: LocationProvider
    /**
     * Null until onMapReady runs; calls that use !! on it throw before then, while calls that use
     * ?. add nothing.
     */
    private var mMap: GoogleMap?=null
    private lateinit var viewModel: TrackerViewModel
    private var gpsTracker: GPSTracker? = null

    /**
     * Both are lateinit and first assigned in the observer's success branch; a search handler that
     * touches them before data arrives throws UninitializedPropertyAccessException, which its try
     * block catches and prints.
     */
    lateinit var list:ArrayList<VehicleResponse>
    lateinit var adapter:ArrayAdapter<*>

    /**
     * Selects which of the five shift directions getLatLng applies next; it cycles 0 to 4 and
     * persists across calls, so successive collisions spread in different directions.
     */
    private var offsetType = 0

    /**
     * Offset in degrees; as a Float added to a Double it widens to about 0.800000012, so shifted
     * coordinates are not exact multiples of 0.8.
     */
    private val COORDINATE_OFFSET = 0.8f
    /**
     * Holds every coordinate that getLatLng hands out; it only grows, so later duplicates keep
     * being pushed away from earlier ones.
     */
    private val markerCoordinates= ArrayList<LatLng>()

    var isFlag:Boolean = false

    companion object {
        fun newInstance() = VehicleTracker()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       return inflater.inflate(R.layout.vehicle_tracker_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupViewModel()
        // build() is unwrapped with !!, so a null result stops setup here with an exception.
        locationProvider =
            LocationProvider.CurrentLocationBuilder(requireActivity()).build()!!

        // The map is requested now and again after a location arrives; each getMapAsync call leads
        // to another onMapReady.
        initMapView()
        locationProvider.getLastKnownLocation(object : OnSuccessListener<Location> {
                override fun onSuccess(location: Location) {
                    try {
                        Log.e("location_Data_Values",location.latitude.toString()+"  "+location.longitude)
                        lat=location.latitude
                        lng=location.longitude
                        initMapView()
                        // The address lookup uses a listener that ignores both arguments, so its
                        // result is discarded.
                        locationProvider.getAddressFromLatLng(lat!!, lng!!,
                            LocationProvider.OnAddressListener { _, _ -> }
                        )

                    }catch (exe: Exception){
                        exe.printStackTrace()
                    }
                }

            })

        // Tapping the search bar itself, or the back layout below it, leaves the screen through
        // the activity's back handling.
        requireView().findViewById<SearchView>(R.id.search_bar).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                requireActivity().onBackPressed()
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                requireActivity().onBackPressed()
            }
        })

         // The item comes from the adapter rather than the list field because after filtering,
         // position indexes the filtered rows, not the full list.
         requireView().findViewById<ListView>(R.id.list_view).onItemClickListener=object : AdapterView.OnItemClickListener{
             override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                 try {
                     val vehicle = parent!!.adapter.getItem(position) as VehicleResponse

                     requireView().findViewById<SearchView>(R.id.search_bar).setQuery(vehicle.Name,false)
                     requireView().findViewById<ListView>(R.id.list_view).visibility=View.GONE
                     Toast.makeText(requireActivity(),vehicle.Name,Toast.LENGTH_SHORT).show()
                     // addOnlyMarker clears every other marker, so after a pick only the chosen
                     // vehicle stays on the map until the fragment is rebuilt.
                     addOnlyMarker(vehicle.Latitude.toDouble(),vehicle.Longitude.toDouble(),vehicle.Name+"@"+vehicle.CityName+"@"+vehicle.Number)
                 }catch (exe:Exception){
                     exe.printStackTrace()
                 }

             }
         }

        requireView().findViewById<SearchView>(R.id.search_bar).setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            // The case-sensitive contains check only decides between filtering and a toast; the
            // adapter's own filter then matches on each item's toString(), not on Name, so it may
            // keep different rows. Returning false leaves SearchView's default submit handling in
            // place.
            override fun onQueryTextSubmit(query: String): Boolean {
                try {
                    var found = false
                    for (i in 0 until list.size){
                        if  (list[i].Name.contains(query)){
                            found=true
                        }
                    }
                    if (found){
                        adapter.getFilter().filter(query)
                    }else{
                        Toast.makeText(requireActivity(),"No Match found",Toast.LENGTH_LONG).show()
                    }

                }catch (exe:Exception){
                    exe.printStackTrace()
                }
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                try {
                    // Clearing the text pops this destination inclusively and navigates to it
                    // again, so a new fragment instance rebuilds the map with all vehicles after
                    // addOnlyMarker had narrowed it to one.
                    if (newText.isBlank()){
                        requireView().findViewById<ListView>(R.id.list_view).visibility=View.GONE

                        findNavController().run {
                            popBackStack(R.id.vehicleTracker,true)
                            navigate(R.id.vehicleTracker)
                        }
                    }else{
                        requireView().findViewById<ListView>(R.id.list_view).visibility=View.VISIBLE
                    }
                    // Runs on every change, including the blank case, where the empty constraint
                    // restores the full list.
                    adapter.filter.filter(newText)

                }catch (exe:Exception){
                    exe.printStackTrace()
                }
                return false

            }
        })


        requireView().findViewById<SearchView>(R.id.search_bar).setOnQueryTextFocusChangeListener(View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<ListView>(R.id.list_view).visibility=View.VISIBLE
            } else {
                requireView().findViewById<ListView>(R.id.list_view).visibility=View.GONE
            }
              })
    }

    /**
     * The factory receives an api helper built on the shared service; ViewModelProvider(this)
     * scopes the model to this fragment instance, so a recreated fragment gets a new model.
     */
    private fun setupViewModel() {
        viewModel =
            ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(
                TrackerViewModel::class.java
            )
    }

    /**
     * Called from onMapReady after mMap is set; the observer is bound to viewLifecycleOwner, so it
     * stops when the view is destroyed.
     */
    private fun setupObserver() {
        viewModel.getVehicles().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility=View.GONE
                    it.data?.let { vehicles ->
                        if (vehicles.isNotEmpty() && vehicles.get(0).Name!=null){
                            list= ArrayList<VehicleResponse>()
                            list.clear()
                            try {
                                for (i in 0 until vehicles.size){
                                    list.add(vehicles[i])
                                    // Each marker title is name@city@number, the format the marker
                                    // click listener splits.
                                    addMarkerByUserLocation(vehicles[i].Latitude.toDouble(),vehicles[i].Longitude.toDouble(),vehicles[i].Name+"@"+vehicles[i].CityName+"@"+vehicles[i].Number)

                                }


                                // simple_spinner_item renders each VehicleResponse through its
                                // toString().
                                adapter=ArrayAdapter(requireContext(),
                                    android.R.layout.simple_spinner_item,list)
                                requireView().findViewById<ListView>(R.id.list_view).setAdapter(adapter)



                                // vehicles[0] is safe here because isNotEmpty was checked above.
                                val position = CameraUpdateFactory.newLatLng(
                                    LatLng(
                                        vehicles[0].Latitude.toDouble(),
                                        vehicles[0].Longitude.toDouble()
                                    )
                                )
                                // The camera jumps to the first vehicle, then animates to zoom
                                // level 5, a wide view.
                                val zoom = CameraUpdateFactory.zoomTo(5.0f)
                                if (mMap != null) {
                                    mMap!!.moveCamera(position)
                                    mMap!!.animateCamera(zoom)
                                }


                            }catch (exe:Exception){

                            }

                        }


                    }
                }
                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility=View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility=View.VISIBLE
                }
            }
        })
    }

    /**
     * Clears the map, draws one marker per vehicle, then centres on the first. The adapter is
     * built from the list field rather than from response, so that field must already hold data.
     * An empty response throws at response[0], which the empty catch swallows after the map has
     * already been cleared.
     */
    private fun addAllVehicle(response:List<VehicleResponse>){

        try {
            mMap!!.clear()
            for (i in 0 until response.size){
                addMarkerByUserLocation(response[i].Latitude.toDouble(),response[i].Longitude.toDouble(),response[i].Name+"@"+response[i].CityName+"@"+response[i].Number)
            }
            adapter=ArrayAdapter(requireContext(),
                android.R.layout.simple_dropdown_item_1line,list)
            requireView().findViewById<ListView>(R.id.list_view).adapter=adapter

                val lat = response[0].Latitude.toDouble()
                val lng= response[0].Longitude.toDouble()
                val position = CameraUpdateFactory.newLatLng(
                    LatLng(
                        lat,lng))
                val zoom = CameraUpdateFactory.zoomTo(5.0f)
                if (mMap != null) {
                    mMap!!.moveCamera(position)
                    mMap!!.animateCamera(zoom)
                }

        }catch (exe:Exception){

        }
    }


    // Shifts a coordinate that is already taken so that overlapping markers stay visible
    private fun getLatLng(latLng: LatLng): LatLng {
        // Example: if (10, 20) is taken and offsetType is 0, the point becomes about (10.8, 20);
        // if that is also taken, offsetType 1 subtracts to roughly (10.0, 20), and the directions
        // keep rotating until a free coordinate turns up.
        if (markerCoordinates.contains(latLng)) {
            var lat = 0.0
            var lng = 0.0
            when {
                offsetType == 0 -> {
                    lat = (latLng.latitude + COORDINATE_OFFSET)
                    lng = latLng.longitude
                }
                offsetType == 1 -> {
                    lat  = (latLng.latitude - COORDINATE_OFFSET)
                    lng = latLng.longitude
                }
                offsetType == 2 -> {
                    lat = (latLng.latitude)
                    lng = (latLng.longitude + COORDINATE_OFFSET)
                }
                offsetType == 3 -> {
                    lat = (latLng.latitude)
                    lng = (latLng.longitude - COORDINATE_OFFSET)
                }
                offsetType == 4 -> {
                    lat = (latLng.latitude + COORDINATE_OFFSET)
                    lng = (latLng.longitude + COORDINATE_OFFSET)
                }
            }

            offsetType ++
            if (offsetType == 5) {
                offsetType = 0
            }
            // Recursing rechecks the shifted point, so a chain of occupied spots is stepped
            // through one offset at a time.
            return getLatLng(LatLng(lat, lng))
        } else {
            // Only the coordinate actually returned is recorded, so the next identical request
            // collides with it.
            markerCoordinates.add(latLng)
        }
        return latLng
    }

    private fun initMapView() {
        // The cast throws if map_frag in the inflated layout is not a SupportMapFragment.
        var mapFragment = childFragmentManager.findFragmentById(R.id.map_frag) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Clearing on each delivery removes markers left by an earlier onMapReady before the
        // observer adds them again.
        mMap!!.clear()

            mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            mMap!!.isTrafficEnabled = false
            mMap!!.isIndoorEnabled = false
            mMap!!.isBuildingsEnabled = false
            mMap!!.uiSettings.isZoomControlsEnabled = false

        // The observer starts only here, so its success branch runs with mMap already set.
        setupObserver()
        // Returning true from the listener consumes the click, so the map's default info window
        // and camera move do not happen.
        mMap!!.setOnMarkerClickListener  (onMarkerClickedListener)

    }

    /**
     * Centres the camera at zoom 12 on the stored device position and marks it with the
     * source_marker image.
     */
    private fun addMarkerToCurrentLocation(){
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat!!, lng!!), 12f))

        val markerOptions: MarkerOptions =
            MarkerOptions().position(LatLng(lat!!, lng!!)).icon(BitmapDescriptorFactory.fromResource(R.drawable.source_marker))
        mMap?.addMarker(markerOptions)

    }

    // Marker titles carry "name@city@number"
    private val onMarkerClickedListener =
        GoogleMap.OnMarkerClickListener { marker ->

            val text = marker.title
            // A title with fewer than two @ signs gives fewer than three parts, so parts[1] or
            // parts[2] throws; a null title fails at parts!!.
            val parts = text?.split("@")
            showDialog(parts!![0],parts[1],parts[2])

            true
        }

    /**
     * Adds a marker without clearing the map, so repeated calls add up; the icon is rasterised
     * from the vector resource on every call.
     */
    private fun addMarkerByUserLocation(  lat:Double, lng:Double,title: String?) {
        val markerOptions = MarkerOptions()
            .position(LatLng(lat, lng)).icon(bitmapDescriptorFromVector(requireActivity(), R.drawable.ic_loction))
            .title(title)
        mMap?.addMarker(markerOptions)
    }

    /**
     * Unlike addMarkerByUserLocation, this clears the map first and moves the camera to zoom 10 on
     * the new point.
     */
    private fun addOnlyMarker(  lat:Double, lng:Double,title: String?) {
        mMap!!.clear()
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 10f))
        val markerOptions = MarkerOptions()
            .position(LatLng(lat, lng)).icon(bitmapDescriptorFromVector(requireActivity(), R.drawable.ic_loction))
            .title(title)
        mMap?.addMarker(markerOptions)
    }


    /**
     * Fills the dialog with the name and address parts of a marker title; tapping the call icon
     * closes the dialog and opens the dialer with the number filled in, since ACTION_DIAL does not
     * place the call itself.
     */
    private fun showDialog(name: String?,address:String?,phone:String?) {
        val dialog= Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_vehicle)

        val tv_name=dialog.findViewById(R.id.tv_name) as TextView
        tv_name.setText(name)

        val tv_address=dialog.findViewById(R.id.tv_address) as TextView
        tv_address.setText(address)

        val iv_call=dialog.findViewById(R.id.iv_call) as ImageView
        tv_address.setText(address)

        iv_call.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               dialog.dismiss()
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$phone")
                startActivity(intent)
            }
        })

        dialog.show()
    }

    /**
     * Draws the drawable into an ARGB_8888 bitmap at its intrinsic size; a missing resource throws
     * at !!, and a drawable without a positive intrinsic size makes createBitmap throw.
     */
    private fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor {
        val vectorDrawable: Drawable? = ContextCompat.getDrawable(context, vectorResId)
        vectorDrawable!!.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        val bitmap: Bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }




    /**
     * Reads only the first element's status: an empty list throws, a status equal to the success
     * text does nothing, and any other status shows a failure toast.
     */
    private fun renderData(loginResponse: List<SaveResponse>) {
        if (loginResponse.get(0).status=="PUNCH IN SUCCESSFULLY..."){

        }else{
            Toast.makeText(requireActivity(), "Invalid UserName or Password", Toast.LENGTH_LONG).show()

        }
    }
}
