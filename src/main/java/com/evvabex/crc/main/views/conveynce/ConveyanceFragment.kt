/*
 * Lets a user fill in one conveyance entry and post it to a web service. The transport-mode and
 * movement spinners are filled from the view model's LiveData. Picking a movement fills the date,
 * remark and from/to locations, and decides whether fare, remark and saving are enabled. A photo
 * from the camera or gallery is downscaled, JPEG-compressed and Base64-encoded into image_Name and
 * image_base, which saveConveyance reads later. setupViewModel must run before setupObserver,
 * because the observers read viewModel. A successful save shows the first returned status and
 * leaves the screen.
 */
package com.evvabex.crc.main.views.conveynce

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Address
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.androidnetworking.common.Priority
import com.evvabex.crc.R
import com.evvabex.crc.data.model.TransportModeResponse
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.adapters.SelectedImageAdapter
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Status
import com.evvabex.crc.utlis.Utils
import com.evvabex.crc.utlis.locations.LocationProvider
import com.google.android.gms.tasks.OnSuccessListener
import com.rx2androidnetworking.Rx2AndroidNetworking
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Calendar
import kotlinx.android.synthetic.main.conveyance_fragment.*
import unnamed.MovementResponse
import unnamed.ProjectTypeResponse
import unnamed.SaveResponse

/**
 * Screen state lives in plain fields: picked image paths and URIs, the encoded image, the selected
 * project name and the last known position. Each new pick replaces the image fields.
 */
class ConveyanceFragment : Fragment() {
    /**
     * Built in onViewCreated; it is used once there for the last known location and its
     * reverse-geocoded address.
     */
    lateinit var locationProvider: LocationProvider
    /**
     * Set only from the last known location, so lat and lng stay null when no location is
     * available.
     */
    private var lat: Double? = null
    private var lng: Double? = null
    /**
     * Holds the address text returned by the reverse-geocoding callback; null until that callback
     * runs.
     */
    private var currentAddress: String? = null
    private lateinit var viewModel: ConveyanceViewModel
    /**
     * Empty while the spinner shows its first row, otherwise the ProjectName of the selected item.
     */
    var projectName:String=""

    /**
     * Assigned in takePic just before the camera starts and read back when the PICK_CAM result
     * arrives; kept in the saved state, so a process killed while the camera is open still has it.
     */
    lateinit var cam_image_uri: Uri
    lateinit var imagePath: String
    /**
     * Request codes that let onActivityResult tell a gallery result (1) from a camera result (2).
     */
    var PICK_IMAGE_MULTIPLE: Int = 1
    var PICK_CAM: Int = 2
    /**
     * imagesPathList and imagesuriList are cleared and filled together, so index i in both refers
     * to the same picked image.
     */
    var imagesPathList = ArrayList<String>()
    var imagesuriList = ArrayList<Uri>()
    /**
     * File name of the single picked image, taken from the last path segment. Left empty for a
     * multi-pick or an unreadable image.
     */
    private var image_Name = ""
    /**
     * Base64 text of the compressed image, sent as the imageLocation body parameter on save.
     */
    private var image_base = ""
    var mCurrentPhotoPath : String = ""
    var uploadedImagesUrl = ArrayList<String>()
    companion object {
        // Returns a fresh fragment with no arguments; all state is built up after the view exists.
        fun newInstance() = ConveyanceFragment()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The synthetic view references such as et_date resolve against this inflated view, so
        // they can only be used after this returns.
        return inflater.inflate(R.layout.conveyance_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before setupObserver, which reads the viewModel field that this sets.
        setupViewModel()
        // Restores the camera target URI so a PICK_CAM result that reaches a recreated fragment
        // can still be read.
        savedInstanceState?.getParcelable<Uri>("cam_image_uri")?.let { cam_image_uri = it }
        val currentDate = Calendar.getInstance()
        val mYear = currentDate.get(Calendar.YEAR)
        val mMonth = currentDate.get(Calendar.MONTH)
        val mDay = currentDate.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH counts from zero, so it gets +1 for display; month index 0 is shown as 1,
        // giving M/D/YYYY text.
        et_date.setText((mMonth + 1).toString() + "/" + mDay + "/" + mYear)
        // Date and location fields start locked, so the user cannot type into them directly.
        disableEditText()
        setupObserver()
        // The back row just forwards to the activity's back handling.
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireActivity().onBackPressed()
            }
        })
    }

    private fun setupViewModel() {
        // Scoped to this fragment, so the same ConveyanceViewModel instance, and its loaded lists,
        // survive a configuration change.
        viewModel =
            ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService)))
                .get(ConveyanceViewModel::class.java)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A lateinit property throws if read before it is assigned, so the URI is saved only once
        // takePic has set it.
        if (::cam_image_uri.isInitialized) outState.putParcelable("cam_image_uri", cam_image_uri)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the image opens the photo-source dialog.
        iv_image.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                chooser()
            }
        })

        // The builder's result is force-unwrapped, so a null from build() throws here.
        locationProvider =
            LocationProvider.CurrentLocationBuilder(requireActivity()).build()!!

        // The platform can report a null last location; the force-unwrap then throws, the catch
        // swallows it, and lat and lng stay null.
        locationProvider.getLastKnownLocation(object : OnSuccessListener<Location?> {
            override fun onSuccess(location: Location?) {
                try {
                    Log.e(
                        "location_Data_Values",
                        "" + location!!.latitude.toString() + "  " + location!!.longitude.toString()
                    )
                    setLat(location!!.latitude)
                    setLng(location!!.longitude)
                    // Reverse-geocodes the stored coordinates and keeps only the address string
                    // from the callback.
                    locationProvider.getAddressFromLatLng(
                        getLat()!!,
                        getLng()!!,
                        object : LocationProvider.OnAddressListener {
                            override fun getAddress(address: String, result: List<Address>) {
                                setCurrentAddress(address)
                            }
                        })

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        et_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    val currentDate = Calendar.getInstance()
                    var mYear = 0
                    var mMonth = 0
                    var mDay = 0
                    mYear = currentDate.get(Calendar.YEAR)
                    mMonth = currentDate.get(Calendar.MONTH)
                    mDay = currentDate.get(Calendar.DAY_OF_MONTH)

                    // The picker opens on today's date, not on the date already shown in et_date.
                    val datePickerDialog = DatePickerDialog(
                        requireActivity(), object : DatePickerDialog.OnDateSetListener {
                            override fun onDateSet(
                                view: DatePicker, year: Int, month: Int,
                                dayOfMonth: Int
                            ) {
                                // month from the picker is zero-based too, hence +1, matching the
                                // M/D/YYYY text set when the screen opens.
                                et_date.setText("" + (month + 1) + "/" + dayOfMonth + "/" + year)
                            }
                        }, mYear, mMonth, mDay
                    )
                    datePickerDialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // A Spinner also reports its first item once an adapter is set, so the form is filled from
        // the first movement without any tap.
        spin_movement.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    val selectedMovement: MovementResponse = parent!!.getItemAtPosition(position) as MovementResponse

                    // Movements whose code contains "Movement" are view-only: fare, remark and
                    // save are disabled. Any other code makes fare, remark and save editable.
                    if (selectedMovement.movementCode.contains("Movement")) {
                        disableEditText()
                        et_fare.isEnabled = false
                        et_remark.isEnabled = false
                        tv_save.isEnabled = false
                    } else {
                        tv_save.isEnabled = true
                        disableEditText()
                        et_fare.isEnabled = true
                        et_remark.isEnabled = true
                    }


                    // Overwrites the form with the movement's own date, remark and locations, so
                    // any earlier edits to them are lost.
                    et_date.setText(selectedMovement.movementDate)
                    et_remark.setText(selectedMovement.remark)
                    et_to_location.setText(selectedMovement.toLocation)
                    et_from_location.setText(selectedMovement.fromLocation)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        spinProjectName.onItemSelectedListener=object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                try {
                    // Row 0 counts as no project and clears projectName. Any later row supplies
                    // its ProjectName.
                    projectName = if (position>0) {
                        (parent!!.getItemAtPosition(position) as ProjectTypeResponse).ProjectName
                    } else {
                        ""
                    }

                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }

        tv_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                saveConveyance()
            }
        })

    }

    private fun saveConveyance() {
        // Checks run in order and stop at the first empty field, so only one toast shows per tap.
        if (TextUtils.isEmpty(et_date.text.toString())) {
            showToast("Date Can't Left Blank")
        } else if (TextUtils.isEmpty(et_from_location.text.toString())) {
            showToast("From Location Can't Left Blank")
        } else if (TextUtils.isEmpty(et_to_location.text.toString())) {
            showToast("To Location Can't Left Blank")
        } else if (TextUtils.isEmpty(et_fare.text.toString())) {
            showToast("Fare Can't Left Blank")
        } else if (TextUtils.isEmpty(et_remark.text.toString())) {
            showToast("Remark Can't Left Blank")
        } else {
            // The spinners' current rows supply the transport mode and movement ids.
            val transport: TransportModeResponse =
                spin_transport.selectedItem as TransportModeResponse
            val movement: MovementResponse = spin_movement.selectedItem as MovementResponse
            // The user id is read from shared preferences and force-unwrapped below, so a missing
            // entry throws before any request is sent.
            val userId = SharedpreferenceUtility.getInstance().getString("UserId")
            val movementId = movement.movementId
            val conveyanceDate = et_date.text.toString()
            val fromLocation = et_from_location.text.toString()
            val toLocation = et_to_location.text.toString()
            val transportModeId = transport.TransportModeId
            val fare = et_fare.text.toString()
            val remarks = et_remark.text.toString()

            // The image fields are sent as they stand: filled only when one readable image was
            // picked, otherwise empty.
            saveConveyanceData(
                userId!!,
                movementId,
                conveyanceDate,
                fromLocation,
                toLocation,
                transportModeId!!,
                fare,
                remarks,
                image_Name,
                image_base
            )
        }
    }

    private fun saveConveyanceData(
        userId: String,
        movementId: String,
        conveyanceDate: String,
        fromLocation: String,
        toLocation: String,
        transportModeId: String,
        fare: String,
        remarks: String,
        imageName: String,
        imageLocation: String
    ) {
        // Sends every value as a form body parameter in a single POST.
        Rx2AndroidNetworking.post(NetworkBulder.onServer("https://conveyance-api.example/service/webmethods/apiwebservice.asmx/ConveyanceSave"))
            .addBodyParameter("userId", userId)
            .addBodyParameter("movementId", movementId)
            .addBodyParameter("conveyanceDate", conveyanceDate)
            .addBodyParameter("fromLocation", fromLocation)
            .addBodyParameter("toLocation", toLocation)
            .addBodyParameter("transportModeId", transportModeId)
            .addBodyParameter("fare", fare)
            .addBodyParameter("remarks", remarks)
            .addBodyParameter("imageName", imageName)
            .addBodyParameter("imageLocation", imageLocation)
            .setPriority(Priority.MEDIUM)
            .build()
            .getObjectListSingle<SaveResponse>(SaveResponse::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<MutableList<SaveResponse>> {
                override fun accept(saveResponseList: MutableList<SaveResponse>?) {
                    try {
                        // Only the first element's status is shown. A null or empty list throws
                        // into the catch, and the screen stays open.
                        Toast.makeText(requireActivity(), saveResponseList!!.get(0).status, Toast.LENGTH_SHORT)
                            .show()
                        requireActivity().onBackPressed()

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }, object : Consumer<Throwable> {
                // On failure the screen stays open with the entered values, so saving can be tried
                // again. A screen already left shows nothing.
                override fun accept(t: Throwable) {
                    activity?.let { Toast.makeText(it, t.message.toString(), Toast.LENGTH_SHORT).show() }
                }
            })
    }

    private fun getProjectList(){
        // Same three-state pattern as the observers in setupObserver, feeding the project spinner
        // with a dropdown layout.
        viewModel.projectList.observe(viewLifecycleOwner, object : Observer<Resource<out List<ProjectTypeResponse>>> {
            override fun onChanged(t: Resource<out List<ProjectTypeResponse>>?) {
                // Resource carries a status; LOADING shows the spinner, SUCCESS hides it and fills
                // the list, ERROR hides it and toasts the message.
                when (t!!.status) {
                    Status.SUCCESS -> {
                        progressBar.visibility=View.GONE
                        val data = t!!.data
                        if (data != null) {
                            try {
                                val spinnerArrayAdapter: ArrayAdapter<ProjectTypeResponse> =
                                    ArrayAdapter<ProjectTypeResponse>(
                                        requireActivity(),
                                        R.layout.support_simple_spinner_dropdown_item,
                                        data
                                    )
                                spinProjectName.adapter = spinnerArrayAdapter

                            } catch (e: Exception) {
                                e.printStackTrace()

                            }
                        }

                    }
                    Status.LOADING -> {
                        progressBar.visibility=View.VISIBLE
                    }

                    Status.ERROR -> {
                        progressBar.visibility=View.GONE
                        Toast.makeText(requireActivity(), t!!.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    private fun setupObserver() {
        // A SUCCESS with null data leaves the transport spinner's previous adapter in place.
        viewModel.transportModes.observe(viewLifecycleOwner, object : Observer<Resource<out List<TransportModeResponse>>> {
            override fun onChanged(t: Resource<out List<TransportModeResponse>>?) {
                when (t!!.status) {
                    Status.SUCCESS -> {
                        progressBar.visibility=View.GONE
                        val data = t!!.data
                        if (data != null) {
                            try {
                                val spinnerArrayAdapter: ArrayAdapter<TransportModeResponse> =
                                    ArrayAdapter<TransportModeResponse>(
                                        requireContext(), android.R.layout.simple_spinner_item, data
                                    )
                                // Setting the adapter replaces the whole list and resets the
                                // selection to the first row.
                                spin_transport.adapter = spinnerArrayAdapter

                            } catch (e: Exception) {
                                e.printStackTrace()

                            }
                        }

                    }
                    Status.LOADING -> {
                        progressBar.visibility=View.VISIBLE
                    }

                    Status.ERROR -> {
                        progressBar.visibility=View.GONE
                        Toast.makeText(requireActivity(), t!!.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })

        // Setting this adapter triggers spin_movement's item listener, which then fills the form
        // from the first movement.
        viewModel.movement.observe(viewLifecycleOwner, object : Observer<Resource<out List<MovementResponse>>> {
            override fun onChanged(t: Resource<out List<MovementResponse>>?) {
                when (t!!.status) {
                    Status.SUCCESS -> {
                        progressBar.visibility=View.GONE
                        val data = t!!.data
                        if (data != null) {
                            try {
                                val spinnerArrayAdapter: ArrayAdapter<MovementResponse> =
                                    ArrayAdapter<MovementResponse>(
                                        requireContext(), android.R.layout.simple_spinner_item, data
                                    )
                                spin_movement.adapter = spinnerArrayAdapter

                            } catch (e: Exception) {
                                e.printStackTrace()

                            }
                        }

                    }
                    Status.LOADING -> {
                        progressBar.visibility=View.VISIBLE
                    }

                    Status.ERROR -> {
                        progressBar.visibility=View.GONE
                        Toast.makeText(requireActivity(), t!!.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })

    }

    fun showToast(message: String) {
        // Uses the nullable activity, so it is meant for calls made while the fragment is
        // attached.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

    }

    /**
     * Plain accessors; the location callback writes through setLat and setLng and reads back
     * through getLat and getLng.
     */
    fun getLat(): Double? {
        return lat
    }

    fun setLat(lat: Double?) {
        this.lat = lat
    }

    fun getLng(): Double? {
        return lng
    }

    fun setLng(lng: Double?) {
        this.lng = lng
    }

    fun getCurrentAddress(): String? {
        return currentAddress
    }

    fun setCurrentAddress(currentAddress: String?) {
        this.currentAddress = currentAddress
    }

    /**
     * Reserves a new MediaStore image entry first and hands its URI to the camera, which writes
     * the full-size photo there.
     */
    fun takePic() {
        try {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
            // If the insert returns null, the force-unwrap throws, the catch logs it, and the
            // camera does not open.
            cam_image_uri = requireActivity().contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            )!!

            //create new intent to capture image
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // With EXTRA_OUTPUT set, the result Intent is not relied on for the photo;
            // onActivityResult reads cam_image_uri instead.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cam_image_uri)
            startActivityForResult(intent, PICK_CAM)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun gallary() {

        // Below KitKat, a chooser over ACTION_GET_CONTENT is used. From KitKat on,
        // ACTION_OPEN_DOCUMENT restricted to openable images is used. Both ask for multiple
        // selection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            val intent = Intent()
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                PICK_IMAGE_MULTIPLE
            )
        } else {
            val intent: Intent
            intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(intent, PICK_IMAGE_MULTIPLE)
        }
    }

    /**
     * Offers the camera, the gallery or cancel in a dialog with a custom colored title.
     */
    private fun chooser() {
        val items =
            arrayOf<CharSequence>("Take Photo", "Choose from Gallery", "Cancel")

        val title = TextView(context)
        title.text = "Add Photo!"
        title.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        title.setPadding(10, 15, 15, 10)
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.WHITE)
        title.textSize = 22f

        val builder =
            AlertDialog.Builder(
                activity
            )
        builder.setCustomTitle(title)
        // The tapped row is identified by comparing its label text, so these strings must stay
        // equal to the entries in items.
        builder.setItems(items) { dialog, item ->
            if (items[item] == "Take Photo") {
                takePic()
            } else if (items[item] == "Choose from Gallery") {
                gallary()
            } else if (items[item] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery result is handled only when it succeeded and carried an Intent.
        if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == RESULT_OK && null != data) {
            // When the user picks several images, they arrive in clipData. A single image may
            // arrive in data.data instead.
            if (data.clipData != null) {

                imagesPathList.clear()
                imagesuriList.clear()
                // Several images replace the single one picked before; none of them is sent.
                image_Name = ""
                image_base = ""

                // Each clip item adds a URI and its resolved path at the same index in the two
                // lists.
                val count = data.clipData!!.itemCount
                for (i in 0 until count) {
                    val itemUri = data.clipData!!.getItemAt(i).uri
                    imagesuriList.add(itemUri)
                    imagesPathList.add(Utils.getPath(itemUri))

                }
                // A new adapter is built from the list on every result instead of updating the old
                // one.
                rv_image.adapter = SelectedImageAdapter(imagesPathList)
                Log.d("MyApp", "Selected Image : " + imagesPathList.get(0))

            } else if (data.data != null) {

                // One image replaces any earlier selection before its name and encoding are
                // computed.
                imagesPathList.clear()
                imagesuriList.clear()
                val path = Utils.getPath(data.data)

                imagesPathList.add(path)
                imagesuriList.add(data.data!!)

                //getting image base
                val pathParts =
                    path.split("/".toRegex()).toTypedArray()
                val fileName = pathParts[pathParts.size - 1]
                image_Name = fileName
                // getBitmap returns null on any read failure, and that clears both image fields
                // through unreadableImage.
                val bitmap = getBitmap(data.data!!)
                if (bitmap != null) image_base = getEncoded64ImageStringFromBitmap(bitmap)!!
                else unreadableImage()


                rv_image.adapter = SelectedImageAdapter(imagesPathList)
                Log.d("MyApp", "Selected Image : " + imagesPathList.size)

            }
        }
        // The camera result is checked only for RESULT_OK, because the photo is written to
        // cam_image_uri rather than returned in data.
        if (requestCode == PICK_CAM && resultCode == RESULT_OK) {
            imagesPathList.clear()
            imagesuriList.clear()
            // Same path, name and encoding steps as the single gallery pick, applied to the URI
            // reserved in takePic.
            var path = Utils.getPath(cam_image_uri)
            imagesPathList.add(path)
            imagesuriList.add(cam_image_uri)
            //getting image base

            val pathParts =
                path.split("/".toRegex()).toTypedArray()
            val fileName = pathParts[pathParts.size - 1]
            image_Name = fileName
            val bitmap: Bitmap? = getBitmap(cam_image_uri)
            if (bitmap != null) image_base = getEncoded64ImageStringFromBitmap(bitmap)!!
            else unreadableImage()


            rv_image.adapter = SelectedImageAdapter(imagesPathList)
        }
    }

    /** An image that can't be read is not sent, and the user is told. */
    private fun unreadableImage() {
        image_Name = ""
        image_base = ""
        showToast("Image Could Not Be Read")
    }

    /**
     * Compresses the image to JPEG at quality 40. NO_WRAP keeps the Base64 text on one line, with
     * no line breaks inside the form value.
     */
    fun getEncoded64ImageStringFromBitmap(bitmap: Bitmap): String? {
        val stream =
            ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream)
        val imageBytes = stream.toByteArray()
        // Get the Base64 string
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP)
    }

    /**
     * Decodes in two passes: first only the size, to choose a sample factor, then the pixels,
     * scaled to about 1,200,000 pixels. Any failure returns null.
     */
    private fun getBitmap(uri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        // A detached fragment has no content resolver to read from, so it returns null at once.
        if(context ==null){
            return null
        }
        try {
            var `is`: InputStream? = requireActivity().contentResolver.openInputStream(uri)
            var options: BitmapFactory.Options =
                BitmapFactory.Options()
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(`is`, null, options)
            // The first pass consumes the stream, so it is closed here and a new one is opened for
            // the real decode.
            `is`!!.close()


            // upper bound on the pixel count of the returned bitmap
            var totalPixels = 1200.0 * 1000.0
            // Determine how much to scale down the image
            var scaleFactor = 1
            // Finds the smallest whole factor whose squared reduction brings the pixel count to
            // the cap or below. For 4000x3000 (12,000,000 pixels), factors 1 to 3 stay above
            // 1,200,000, and 4 gives 750,000, so the loop stops at 4.
            while (options.outWidth * options.outHeight * (1 / Math.pow(scaleFactor.toDouble(), 2.0)) > totalPixels) {
                scaleFactor++
            }
            Log.d("", "scale = " + scaleFactor +
                    ", orig-width: " + options.outWidth + ", orig-height: " + options.outHeight)
            `is` = requireActivity().contentResolver.openInputStream(uri)
            // The factor is stepped back by one so the sampled decode stays at or above the cap,
            // and the exact resize below only shrinks it. The platform rounds inSampleSize down to
            // a power of two, so 3 decodes 4000x3000 as 2000x1500.
            if (scaleFactor > 1) {
                scaleFactor--
                options = BitmapFactory.Options()
                options.inSampleSize = scaleFactor
                bitmap = BitmapFactory.decodeStream(`is`, null, options)
                // resize to desired dimensions
                var height = bitmap!!.height
                var width = bitmap!!.width
                Log.d("", "1th scale operation dimenions - width: " + width +
                        ", height: " + height)
                // Solves for y*x = totalPixels while keeping the aspect ratio. For 2000x1500, y =
                // sqrt(1,200,000 / 1.333) ≈ 948.7 and x ≈ 1264.9, giving 1264x948 after
                // truncation.
                var y = Math.sqrt(
                    totalPixels / (width / height.toDouble())
                )
                var x = y / height * width
                var scaledBitmap =
                    Bitmap.createScaledBitmap(bitmap, x.toInt(), y.toInt(), true)
                // The sampled bitmap is freed once the scaled copy exists, so only one full image
                // stays in memory.
                bitmap.recycle()
                bitmap = scaledBitmap
                System.gc()
            } else {
                // Images already at or under the cap are decoded at full size with no resize.
                bitmap = BitmapFactory.decodeStream(`is`)
            }
            `is`!!.close()
            Log.d("", "bitmap size - width: " + bitmap!!.width +
                    ", height: " + bitmap!!.height)
            return bitmap
        } catch (e: Exception) {
            // Any exception, including a failed decode hitting a force-unwrap, is logged and
            // turned into null.
            Log.e("", e.message, e)
            return null
        }
    }

    //disabling edittext
    private fun disableEditText() {
        // The date stays disabled. The location fields also lose focusability, so they cannot
        // receive focus while locked.
        et_date.isEnabled = false
        et_to_location.isEnabled = false
        et_to_location.isFocusable = false
        et_to_location.isFocusableInTouchMode = false
        et_from_location.isEnabled = false
        et_from_location.isFocusable = false
        et_from_location.isFocusableInTouchMode = false
    }

    //enabling edittext
    private fun enableEditText() {
        // Re-enables only the two location fields and their focusability; the date field is left
        // as it is.
        et_to_location.isEnabled = true
        et_to_location.isFocusable = true
        et_to_location.isFocusableInTouchMode = true
        et_from_location.isEnabled = true
        et_from_location.isFocusable = true
        et_from_location.isFocusableInTouchMode = true
    }

}
