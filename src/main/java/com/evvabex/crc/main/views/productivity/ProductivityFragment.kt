/*
 * Collects one productivity record and posts it through a shared view model: a date, a remark,
 * optional carton, file and document counts, and a choice in each of four spinners. setupViewModel
 * must run before setupObserver, because the observers subscribe to the view model's activity
 * type, movement, client and type streams and turn each loaded list into a spinner adapter. The
 * photo button opens a dialog that leads to the camera or to a document picker. The camera writes
 * into a MediaStore row whose uri survives recreation through the saved state. onActivityResult
 * then fills the path and uri lists, the image name and a base64 JPEG of a downscaled bitmap, and
 * the device location and its address are looked up once the view exists and kept in fields.
 */
package com.evvabex.crc.main.views.productivity

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Address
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
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.adapters.SelectedImageAdapter
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Status
import com.evvabex.crc.utlis.Utils
import com.evvabex.crc.utlis.locations.LocationProvider
import com.google.android.gms.tasks.OnSuccessListener

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Calendar
import kotlin.math.sqrt

import kotlinx.android.synthetic.main.productivity_fragment.*
import kotlinx.android.synthetic.main.productivity_fragment.view.*

import unnamed.ActivityTypeResponse
import unnamed.ClientResponse
import unnamed.MovementResponse
import unnamed.TypeResponse

class ProductivityFragment : Fragment() {

    private lateinit var viewModel: ProductivityViewModel

    /**
     * Uri of the MediaStore row the camera writes into, set by takePic or restored in
     * onActivityCreated; reading an unset lateinit throws, which is why saving and deleting check
     * isInitialized first.
     */
    lateinit var cam_image_uri : Uri

    /**
     * Request codes that tell a gallery result from a camera result in onActivityResult.
     */
    var PICK_IMAGE_MULTIPLE = 1
    var PICK_CAM=2
    lateinit var imagePath: String
    /**
     * Paths and uris of the current selection, kept in the same order; each picker result clears
     * both and refills them, so they hold only the latest pick.
     */
    var imagesPathList: ArrayList<String> = ArrayList()
    var imagesuriList: ArrayList<Uri> = ArrayList()
    /**
     * Last known coordinates; they stay null until the location callback delivers a position.
     */
    var lat: Double? = null
    var lng: Double? = null
    lateinit var locationProvider: LocationProvider

    /**
     * Address text for lat and lng, filled by a second asynchronous callback after them.
     */
    var currentAddress: String? = null

    /**
     * File name and base64 JPEG of the single image picked or shot; a multiple selection leaves
     * them unchanged, and an unreadable image sets image_base to empty.
     */
    var image_Name:String=""
    var image_base:String=""
    var mCurrentPhotoPath:String=""
    var uploadedImagesUrl:ArrayList<String> = ArrayList()
    companion object{
        fun newInstance() : ProductivityFragment {
            return ProductivityFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.productivity_fragment, container, false)
    }

    /**
     * onActivityCreated runs after onViewCreated, so the click handlers set there already exist;
     * the view model is created first because setupObserver reads its streams.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewModel()
        // The camera app may run while this fragment is destroyed and recreated, so the pending
        // uri is taken back from the saved state before a PICK_CAM result arrives.
        savedInstanceState?.getParcelable<Uri>("cam_image_uri")?.let { cam_image_uri = it }
        setupObserver()

        requireView().ll_back.setOnClickListener(View.OnClickListener {
            requireActivity().onBackPressed()
        })
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The uri is saved only once takePic has assigned it, since touching it earlier would
        // throw.
        if (::cam_image_uri.isInitialized) outState.putParcelable("cam_image_uri", cam_image_uri)
    }

    private fun setupViewModel() {
        // The factory gets a NetworkApiHelper built on the shared apiService; ViewModelProvider
        // keyed on this fragment returns an existing retained instance rather than a new one when
        // there is one.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(
                NetworkApiHelper(
                    NetworkBulder.apiService
                )
            )
        ).get(ProductivityViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().iv_image.setOnClickListener {
            chooser()//for image
        }

        locationProvider = LocationProvider.CurrentLocationBuilder(requireActivity()).build()!!
        // If reading the location throws, the trace is printed and lat, lng and currentAddress
        // stay null; otherwise the coordinates are stored and then resolved to an address text.
        locationProvider.getLastKnownLocation(OnSuccessListener { location ->
            try {
                Log.e(
                    "location_Data_Values",
                    location.latitude.toString() + "  " + location.longitude.toString()
                )
                lat = location.latitude
                lng = location.longitude
                locationProvider.getAddressFromLatLng(lat!!, lng!!, object : LocationProvider
                .OnAddressListener {
                    override fun getAddress(address: String, result: List<Address>) {
                        currentAddress = address
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        val calendar = Calendar.getInstance()
        val mYear = calendar[Calendar.YEAR]
        val mMonth = calendar[Calendar.MONTH]
        val mDay = calendar[Calendar.DAY_OF_MONTH]

        // Calendar.MONTH counts from zero, so one is added, January's index 0 showing as 1; the
        // field starts as today in month/day/year form, the same form the picker writes.
        requireView().et_date.text = "${mMonth + 1}/${mDay}/$mYear"
        requireView().et_date.setOnClickListener {
            val calendar = Calendar.getInstance()
            val mYear = calendar[Calendar.YEAR] // current year
            val mMonth = calendar[Calendar.MONTH] // current month
            val mDay = calendar[Calendar.DAY_OF_MONTH]
            // The dialog opens on today rather than on the date already in the field, and its
            // callback writes the pick back as month/day/year with the month raised by one.
            val datepicker=  DatePickerDialog(
                requireActivity(),
                { view, year, monthOfYear, dayOfMonth
                    -> et_date.text = "${monthOfYear+1}/$dayOfMonth/$year"  },mYear, mMonth, mDay)
            datepicker.show()
        }

        requireView().spin_movement.onItemSelectedListener=object : AdapterView.OnItemSelectedListener{
            // Choosing a movement replaces the remark and date fields with that movement's own
            // remark and date, so values typed before the choice are overwritten.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val selectedItem = parent.getItemAtPosition(position) as MovementResponse
                requireView().et_remark.setText(selectedItem.remark)
                requireView().et_date.setText(selectedItem.movementDate)

            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        requireView().spin_activity_type.onItemSelectedListener=object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val selectedItem = parent.getItemAtPosition(position) as ActivityTypeResponse
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        // Date, remark and a choice in each of the four spinners are mandatory; a spinner whose
        // list has not loaded, or came back empty, has no choice.
        requireView().tv_save.setOnClickListener {
            if (TextUtils.isEmpty(requireView().et_date.text.toString())) {
                Toast.makeText(activity, "Date Can't Left Blank", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().et_remark.text.toString())) {
                Toast.makeText(activity, "Remark Can't Left Blank", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Passing this check is what keeps the four casts below from meeting a null
            // selectedItem.
            if (listOf(requireView().spin_activity_type, requireView().spin_client_name, requireView().spin_movement,
                    requireView().spin_type).any { it.selectedItem == null }) {
                Toast.makeText(activity, "Activity, Client, Movement And Type Can't Left Blank", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val activityType = requireView().spin_activity_type.selectedItem as ActivityTypeResponse
            val client = requireView().spin_client_name.selectedItem as ClientResponse
            val movement = requireView().spin_movement.selectedItem as MovementResponse
            val type = requireView().spin_type.selectedItem as TypeResponse

            var cartonCount:String="";
            var fileCount:String="";
            var docCount:String="";

            // Blank count fields are sent as "0" and typed text is sent as it stands, e.g. an
            // empty carton field with "3" in the file field gives cartonCount "0" and fileCount
            // "3".
            if (TextUtils.isEmpty(requireView().et_carton.text.toString())) {
                cartonCount = "0"
            }else{
                cartonCount= requireView().et_carton.text.toString()
            }

            if (TextUtils.isEmpty(requireView().et_file.text.toString())) {
                fileCount = "0"
            }else{
                fileCount= requireView().et_file.text.toString()
            }

            if (TextUtils.isEmpty(requireView().et_doc.text.toString())) {
                docCount = "0"
            }else{
                docCount= requireView().et_doc.text.toString()
            }

            // The user id comes from shared preferences; the returned stream is observed with the
            // view's lifecycle, so updates stop once the view is destroyed.
            viewModel.ProductivitySave(
                SharedpreferenceUtility.getInstance().getString ("UserId"),
                requireView().et_date.text.toString(),
                activityType.ActivityTypeId,
                client.ClientId,
                type.TypeId,
                requireView().et_remark.text.toString(),
                movement.movementId,
                cartonCount,
                fileCount,
                docCount).observe(viewLifecycleOwner, Observer {
                it.let { resource ->
                    when (resource.status) {
                        // On success the status text of the first response is shown and the screen
                        // closes by going back.
                        Status.SUCCESS -> {
                            progressBar.visibility = View.GONE
                            resource.data?.let { responses ->
                                Toast.makeText(requireActivity(),responses[0].status, Toast.LENGTH_SHORT).show()
                                (requireActivity()).onBackPressed()
                            }
                        }
                        Status.ERROR -> {
                            progressBar.visibility = View.GONE
                            Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG)
                                .show()
                        }
                        // The progress bar shows while saving, and either outcome hides it again.
                        Status.LOADING -> {
                            progressBar.visibility = View.VISIBLE

                        }
                    }
                }
            })

        }

    }

    /**
     * Inserting a MediaStore row first gives the camera app a uri to write the full photo into
     * through EXTRA_OUTPUT, so the result under PICK_CAM carries the image at cam_image_uri rather
     * than in the intent.
     */
    fun takePic() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "New Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
        cam_image_uri = requireContext().contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
        )!!

        //**** Camera Intent Code Start ****//
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cam_image_uri)
        startActivityForResult(cameraIntent, PICK_CAM)
    }

    /**
     * Both branches allow several images and return under PICK_IMAGE_MULTIPLE; before KitKat a
     * chooser over ACTION_GET_CONTENT is shown, otherwise ACTION_OPEN_DOCUMENT is limited to
     * openable items.
     */
    fun gallary() {
        //**** Gallary Intent Code Start ****//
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
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(intent, PICK_IMAGE_MULTIPLE)
        }
        //**** Gallary Intent Code End ****//
    }

    /**
     * Builds a dialog with a coloured custom title; the tapped option is matched by its text, so
     * renaming an entry in options needs the same change in the comparisons below.
     */
    private fun chooser() {
        val options =
            arrayOf<CharSequence>("Take Photo", "Choose from Gallery", "Cancel")
        val title = TextView(getContext())
        title.text = "Add Photo!"
        title.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        title.setPadding(10, 15, 15, 10)
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.WHITE)
        title.textSize = 22f

        val builder = AlertDialog.Builder(getActivity())
        builder.setCustomTitle(title)
        builder.setItems(options, DialogInterface.OnClickListener { dialog, item ->
            if (options[item] == "Take Photo") {
                takePic()
            } else if (options[item] == "Choose from Gallery") {
                gallary()
            } else if (options[item] == "Cancel") {
                dialog.dismiss()
            }
        })
        builder.show()
    }


    /**
     * The gallery branch needs RESULT_OK and a non-null intent, while the camera branch needs only
     * RESULT_OK, since the photo already sits at cam_image_uri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == Activity.RESULT_OK && data != null) {
            // Several picked images arrive in clipData; each uri and its path are appended in
            // order and shown, but image_Name and image_base keep their earlier values.
            if (data.clipData != null) {
                imagesPathList.clear()
                imagesuriList.clear()
                for (i in 0..data.clipData!!.itemCount - 1) {
                    val uri: Uri = data.clipData!!.getItemAt(i).getUri()
                    imagesuriList.add(uri)
                    imagesPathList.add(Utils.getPath(uri))
                }
                requireView().rv_image.adapter=SelectedImageAdapter(imagesPathList)
                Log.d("MyApp", "Selected Image : " + imagesPathList.get(0))

            } else if (data.data != null) {
                // Handle single gallery image selection
                imagesPathList.clear()
                imagesuriList.clear()
                imagesPathList.add(Utils.getPath(data.data))
                imagesuriList.add(data.data!!)
                var path = Utils.getPath(data.data)
                // Splitting the path on "/" and taking the last part gives the file name, e.g.
                // "/sdcard/Pictures/a.jpg" yields "a.jpg".
                var pathParts = path.split("/".toRegex()).toTypedArray()
                image_Name = pathParts[pathParts.count() - 1]
                var uri = data.data!!
                var bitmap: Bitmap? = getBitmap(uri)
                // A null bitmap means decoding failed, so the user is told and image_base becomes
                // empty; otherwise it holds the base64 JPEG.
                image_base = (if (bitmap == null) unreadableImage() else getEncoded64ImageStringFromBitmap(bitmap))!!
                requireView().rv_image.adapter=SelectedImageAdapter(imagesPathList)
                Log.d("MyApp", "Selected Image : " + imagesPathList.size)
            }
        }
        // A cancelled camera leaves the empty MediaStore row of takePic, which goes again.
        if (requestCode == PICK_CAM && resultCode != Activity.RESULT_OK && ::cam_image_uri.isInitialized) {
            // Deleting the row keeps a cancelled or failed capture from leaving an empty image
            // entry in the media store.
            requireContext().contentResolver.delete(cam_image_uri, null, null)
        }
        // The photo is handled like a single gallery pick: its path, file name and base64 encoding
        // replace the earlier selection.
        if (requestCode == PICK_CAM && resultCode == Activity.RESULT_OK) {

            imagesPathList.clear()
            imagesuriList.clear()
            imagesPathList.add(Utils.getPath(cam_image_uri))
            imagesuriList.add(cam_image_uri)
            var path = Utils.getPath(cam_image_uri)
            var pathParts = path.split("/".toRegex()).toTypedArray()
            image_Name = pathParts[pathParts.count() - 1]


            var bitmap: Bitmap? = getBitmap(cam_image_uri)
            image_base = (if (bitmap == null) unreadableImage() else getEncoded64ImageStringFromBitmap(bitmap))!!

            requireView().rv_image.adapter=SelectedImageAdapter(imagesPathList)

        }
    }


    /** The user is told of an image that can't be read; it has no data to keep. */
    private fun unreadableImage(): String {
        Toast.makeText(requireActivity(), "Image Could Not Be Read", Toast.LENGTH_SHORT).show()
        return ""
    }

    /**
     * Compresses at JPEG quality 40 and encodes with NO_WRAP, so the result is one line without
     * line breaks; every 3 bytes become 4 base64 characters.
     */
    fun getEncoded64ImageStringFromBitmap(bitmap: Bitmap): String? {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream)
        val imageBytes = stream.toByteArray()
        // get the base 64 string
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP)
    }

    // Decodes the image downsampled so that it holds about 1.2 megapixels at most
    private fun getBitmap(uri: Uri): Bitmap? {
        // With no attached context there is no resolver to open the uri, so null is returned.
        val context = context ?: return null
        var bitmap: Bitmap? = null

        try {
            // The first pass reads only the dimensions into options without allocating pixels; the
            // stream is then consumed, which is why it is closed and reopened for the real decode.
            var inputStream: InputStream? = requireActivity().contentResolver.openInputStream(uri)
            var options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream!!.close()
            var scale = 1
            // scale grows until width*height/scale² is at most 1.2 million; for 4000x3000, or
            // 12,000,000 pixels, scale 3 still leaves about 1.33 million, so the loop stops at 4.
            while (options.outWidth * options.outHeight * (1 / Math.pow(scale.toDouble(), 2.0)) > 1200000) {
                scale++
            }
            Log.d("", "scale = $scale" + ", orig-width: " + options.outWidth + ", orig-height: " + options.outHeight)

            inputStream = requireActivity().contentResolver.openInputStream(uri)
            if (scale > 1) {
                // Stepping back one keeps the subsampled image above the target, so the exact
                // resize below only shrinks it; for that photo inSampleSize 3, which BitmapFactory
                // rounds down to a power of two, yields 2000x1500.
                scale--
                var sampleOptions = BitmapFactory.Options()
                sampleOptions.inSampleSize = scale
                var sampledBitmap = BitmapFactory.decodeStream(inputStream, null, sampleOptions)
                var height = sampledBitmap!!.height
                var width = sampledBitmap.width
                Log.d("", "1th scale operation dimenions - width: $width, height: $height")

                // The height is chosen so that width times height equals 1.2 million at the same
                // aspect ratio: for 2000x1500, y = sqrt(1,200,000 / 1.333) ≈ 948.7 and x ≈ 1264.9,
                // giving a 1264x948 bitmap.
                var y = sqrt(1200000 / (width.toDouble() / height.toDouble()))
                var x = (y / height) * width

                var scaledBitmap = Bitmap.createScaledBitmap(sampledBitmap, x.toInt(), y.toInt(), true)
                // The subsampled bitmap is freed at once because only the scaled copy is returned.
                sampledBitmap.recycle()
                sampledBitmap = null
                System.gc()

                bitmap = scaledBitmap
            } else {
                // Images of 1.2 million pixels or fewer are decoded at full size.
                bitmap = BitmapFactory.decodeStream(inputStream)
            }
            inputStream!!.close()

            Log.d("", "bitmap size - width: " + bitmap!!.width + ", height: " + bitmap.height)
        } catch (e: Exception) {
            // Any exception, including a stream that does not decode and so trips a non-null
            // assertion, is logged instead of thrown, and a failed decode comes back as null.
            Log.e("", e.message, e)
        }
        return bitmap
    }


    /**
     * Each of the four streams drives the one progress bar and, on success, becomes the adapter of
     * its spinner, whose items show their toString text; since the bar is shared, the first stream
     * to finish hides it while others may still be loading.
     */
    private fun setupObserver() {

        viewModel.activityType.observe(viewLifecycleOwner, Observer {
            it.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        progressBar.visibility = View.GONE
                        resource.data?.let { activityTypes ->
                            requireView().spin_activity_type.adapter=ArrayAdapter<ActivityTypeResponse>(requireContext(), android.R.layout.simple_spinner_item, activityTypes)

                        }
                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG)
                            .show()
                    }
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE

                    }
                }
            }
        })
        viewModel.movement.observe(viewLifecycleOwner, Observer {
            it.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        progressBar.visibility = View.GONE
                        resource.data?.let { movements ->
                            requireView().spin_movement.adapter=ArrayAdapter<MovementResponse>(requireContext(), android.R.layout.simple_spinner_item, movements)

                        }
                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG)
                            .show()
                    }
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE

                    }
                }
            }
        })

        viewModel.clientName.observe(viewLifecycleOwner, Observer {
            it.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        progressBar.visibility = View.GONE
                        resource.data?.let { clients ->
                            requireView().spin_client_name.adapter=ArrayAdapter<ClientResponse>(requireContext(), android.R.layout.simple_spinner_item, clients)

                        }
                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG)
                            .show()
                    }
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE

                    }
                }
            }
        })
        viewModel.type.observe(viewLifecycleOwner, Observer {
            it.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        progressBar.visibility = View.GONE
                        resource.data?.let { types ->
                            requireView().spin_type.adapter=ArrayAdapter<TypeResponse>(requireContext(), android.R.layout.simple_spinner_item, types)

                        }
                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG)
                            .show()
                    }
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE

                    }
                }
            }
        })
    }
}
