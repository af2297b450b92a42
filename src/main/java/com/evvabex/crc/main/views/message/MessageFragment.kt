/*
 * A screen where the user writes a message, chooses a facility and a user at it, attaches images
 * from the camera or gallery, and sends the message through MessageViewModel. onActivityCreated
 * builds the view model and subscribes to its facility list, which fills the facility spinner
 * behind a "Select" row. Choosing a real facility loads that facility's users into the second
 * spinner. The save button checks the text and the facility, then sendMessage's LiveData drives a
 * shared progress bar and toasts and leaves the screen on success. Image results come back through
 * onActivityResult, which resets the path and URI lists, shows the paths in a RecyclerView and,
 * for a single image, keeps its file name and a Base64 JPEG made from a bitmap that getBitmap
 * reduces in size.
 */
package com.evvabex.crc.main.views.message

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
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
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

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

import unnamed.FacilityResponse
import unnamed.FacilityUserResponse

/**
 * All form state lives in plain fields, and only cam_image_uri is written to the saved state, so
 * the rest starts over when the fragment is recreated.
 */
class MessageFragment : Fragment() {

    companion object {
        fun newInstance() = MessageFragment()
    }

    /**
     * Set in setupViewModel from onActivityCreated; the click and selection listeners that call
     * into it run only after that.
     */
    private lateinit var viewModel: MessageViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.message_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewModel()
        // Restores the URI that takePic made, so the PICK_CAM branch of onActivityResult can still
        // read or delete it after the fragment is recreated while the camera app runs.
        savedInstanceState?.getParcelable<Uri>("cam_image_uri")?.let { cam_image_uri = it }
        // Needs viewModel set first; it also uses viewLifecycleOwner, which exists once
        // onCreateView has returned a view.
        setupObserver()

        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {

            requireActivity().onBackPressed()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The lateinit field is set only after takePic has run, so it is saved only if it exists.
        if (::cam_image_uri.isInitialized) outState.putParcelable("cam_image_uri", cam_image_uri)
    }

    private fun setupViewModel() {
        // The provider is scoped to this fragment, so the same MessageViewModel and its facility
        // LiveData survive a configuration change; the factory is used only when no instance
        // exists yet.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        ).get(MessageViewModel::class.java)
    }

    lateinit var locationProvider: LocationProvider
    /**
     * These three fields stay null until the asynchronous location callback below fills them.
     */
    var currentAddress : String? = null
    var lat : Double? = null
    var lng : Double? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.iv_image).setOnClickListener {

            chooser()
        }

        locationProvider =
            LocationProvider.CurrentLocationBuilder(requireActivity()).build()!!


        locationProvider.getLastKnownLocation(OnSuccessListener {
            // Any exception in the callback is printed and swallowed, so a failed address lookup
            // leaves currentAddress null even though lat and lng may already be set.
            try {
                Log.e("location_Data_Values", it.latitude.toString() + "  " +it.longitude.toString())
                lat = it.latitude
                lng = it.longitude
                locationProvider.getAddressFromLatLng(
                    lat!!,
                    lng!!,object : LocationProvider.OnAddressListener {
                        override fun getAddress(address: String, list: List<Address>) {
                            currentAddress = address

                        }
                    })

            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        val calendar: Calendar = Calendar.getInstance()
        val startYear: Int = calendar.get(Calendar.YEAR)
        val startMonth: Int = calendar.get(Calendar.MONTH)
        val startDay: Int = calendar.get(Calendar.DAY_OF_MONTH)


        // Gives the user spinner its single placeholder row before any facility is chosen.
        initUserSpinner()
        val spFacility = requireView().findViewById<Spinner>(R.id.spin_facility)
        spFacility.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Every row is a FacilityResponse because setupObserver builds the adapter from
                // that type; position 0 is the inserted placeholder.
                val selectedItem = parent.getItemAtPosition(position) as FacilityResponse
                // A Spinner also reports its first selection when an adapter is set, so this runs
                // once with position 0 after the facilities load. That case resets the user list,
                // so users of a facility chosen earlier do not remain.
                if(position!=0) {
                    loadFacilityUser(selectedItem.FacilityId)
                }else{
                    initUserSpinner()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        val spFacilityUser = requireView().findViewById<Spinner>(R.id.spin_user_name)
        spFacilityUser.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener {

            // Only an empty field is refused; text made only of spaces passes this check.
            if(requireView().findViewById<EditText>(R.id.et_message).text.toString().length == 0){
                Toast.makeText(requireActivity(), "Message Can't left blank", Toast.LENGTH_SHORT).show()
            }else {
                // A facility must be chosen: neither a list still loading nor the placeholder
                // row with id "0" names one.
                val selected = requireView().findViewById<Spinner>(R.id.spin_facility).selectedItem as FacilityResponse?
                if (selected == null || selected.FacilityId == "0")
                    Toast.makeText(requireActivity(), "Facility Can't left blank", Toast.LENGTH_SHORT).show()
                else sendMessage(selected.FacilityId)

            }
        }


    }

    private fun sendMessage(facilityId: String) {


        // The sender is the user id stored in shared preferences under "UserId".
        val userId: String = SharedpreferenceUtility.getInstance()
            .getString("UserId")

        // Each tap creates a new LiveData and observer tied to the view's lifecycle, so two taps
        // send two requests.
        viewModel.sendMessage(userId,facilityId,requireView().findViewById<EditText>(R.id.et_message).text.toString()).observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    // The toast shows the status text of the first response, so the success list
                    // must hold at least one entry.
                    it.data?.let { responses ->
                        Toast.makeText(requireActivity(), responses[0].status, Toast.LENGTH_SHORT)
                            .show()
                        requireActivity().onBackPressed()
                        }

                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.VISIBLE

                }
                Status.ERROR -> {
                    //Handle Error
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Runs on every pick of a non-placeholder facility, replacing the user spinner's adapter each
     * time a result arrives.
     */
    private fun loadFacilityUser(facilityId: String) {

        viewModel.getFacilityUser(facilityId).observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    it.data?.let { users ->

                            val userOptions : ArrayList<FacilityUserResponse> = users as ArrayList<FacilityUserResponse>
                            // This placeholder has the id "", while the one from initUserSpinner
                            // has "0"; code that reads the user choice meets either.
                            userOptions.add(0,FacilityUserResponse("","Select"))
                            requireView().findViewById<Spinner>(R.id.spin_user_name).adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, userOptions)

                    }
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.VISIBLE

                }
                Status.ERROR -> {
                    //Handle Error
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Called on start and whenever the facility spinner returns to its placeholder.
     */
    private fun initUserSpinner() {
        val list = ArrayList<FacilityUserResponse>()
        list.add(0,FacilityUserResponse("0","Select"))

        requireView().findViewById<Spinner>(R.id.spin_user_name).adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, list)
    }

    lateinit var imagePath: String
    lateinit var cam_image_uri: Uri

    /**
     * Inserts an empty MediaStore row to get a content URI, and the camera writes the full-size
     * photo there through EXTRA_OUTPUT. The URI is kept in cam_image_uri so that onActivityResult
     * can read the photo or delete the row. The !! throws if the insert returns null.
     */
    fun takePic() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "New Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
        cam_image_uri = requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cam_image_uri)
        startActivityForResult(intent, PICK_CAM)
    }

    /**
     * Request codes that tell the two results apart in onActivityResult; they must differ.
     */
    var PICK_IMAGE_MULTIPLE = 1
    var PICK_CAM = 2
    var imagesPathList: ArrayList<String> = ArrayList()
    var imagesuriList: ArrayList<Uri> = ArrayList()

    /**
     * Both branches allow a multiple choice, so the result can come as clipData (several items) or
     * as data (one item).
     */
    fun gallary() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            val intent  = Intent()
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.action = Intent.ACTION_GET_CONTENT

            startActivityForResult(Intent.createChooser(intent,"Select Picture"), PICK_IMAGE_MULTIPLE)
        }
        else {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(intent,PICK_IMAGE_MULTIPLE)

        }
    }

   /**
    * The click handler matches the chosen label by its text, so the strings in items and in the
    * branches must match.
    */
   private  fun chooser() {
        val items = arrayOf<CharSequence>("Take Photo", "Choose from Gallery", "Cancel")


       // custom title
       val title = TextView(context)
       title.text = "Add Photo!"
       title.setBackgroundColor(this.resources.getColor(R.color.colorPrimary))
       title.setPadding(10, 15, 15, 10)
       title.gravity = Gravity.CENTER
       title.setTextColor(Color.WHITE)
       title.textSize = 22f

       val builder = AlertDialog.Builder(activity)
       builder.setCustomTitle(title)
        builder.setItems(items, DialogInterface.OnClickListener { dialog, item ->
            if (items[item] == "Take Photo") {
                takePic()
            } else if (items[item] == "Choose from Gallery") {
                gallary()
            } else if (items[item] == "Cancel") {
                dialog.dismiss()
            }
        })
        builder.show()
    }

    /**
     * These hold the file name and the Base64 JPEG of the last single image; they are empty until
     * one is picked.
     */
    var image_Name = ""
    var image_base = ""
    var mCurrentPhotoPath: String = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data or a non-OK code leaves the current image lists as they are.
        if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == RESULT_OK && data != null)
        {
            // clipData is checked first; when it is set, only the lists and the RecyclerView
            // change, and image_Name and image_base keep their earlier values.
            if(data.clipData != null)
            {
                imagesPathList.clear()
                imagesuriList.clear()
                // The range is inclusive, so with itemCount 3, i runs 0, 1 and 2.
                for (i in 0..(data.clipData!!.itemCount-1)) {
                    val uri = data.clipData!!.getItemAt(i).uri
                    imagesuriList.add(uri)
                    imagesPathList.add(Utils.getPath(uri))
                }
                requireView().findViewById<RecyclerView>(R.id.rv_image).adapter = SelectedImageAdapter(
                    imagesPathList
                )
                Log.d("MyApp", "Selected Image : " + imagesPathList[0])
            }
            else if(data.data != null)
            {
                imagesPathList.clear()
                imagesuriList.clear()
                imagesPathList.add(Utils.getPath(data.data))
                imagesuriList.add(data.data!!)

                // The file name is the last segment after "/": a path ending in "DCIM/a.jpg" gives
                // "a.jpg". The !! requires Utils.getPath to return a path.
                val split_Single_Path: List<String> = Utils.getPath(data.data)!!.split("/")

                image_Name = split_Single_Path[split_Single_Path.size-1]

                val bitmap: Bitmap? = getBitmap(data.data!!)
                // A bitmap that cannot be decoded shows a toast and stores "" as the encoded
                // image.
                image_base = (if (bitmap == null) unreadableImage() else getEncoded64ImageStringFromBitmap(bitmap))!!
                requireView().findViewById<RecyclerView>(R.id.rv_image).adapter = SelectedImageAdapter(
                    imagesPathList
                )
                Log.d("MyApp", "Selected Image : " + imagesPathList.size)
            }
        }

        // A cancelled camera leaves the empty MediaStore row of takePic, which goes again.
        if (requestCode == PICK_CAM && resultCode != RESULT_OK && ::cam_image_uri.isInitialized) {
            requireContext().contentResolver.delete(cam_image_uri, null, null)
        }
        // The camera returns the photo at cam_image_uri, which was passed as EXTRA_OUTPUT, so the
        // result Intent is not read here.
        if (requestCode == PICK_CAM && resultCode == RESULT_OK) {
            imagesPathList.clear()
            imagesuriList.clear()
            imagesPathList.add(Utils.getPath(cam_image_uri))
            imagesuriList.add(cam_image_uri)

            val split_Single_Path: List<String> = Utils.getPath(cam_image_uri)!!.split("/")
            image_Name = split_Single_Path[split_Single_Path.size-1]
            val bitmap = getBitmap(cam_image_uri)
            image_base = (if (bitmap == null) unreadableImage() else getEncoded64ImageStringFromBitmap(bitmap))!!

            requireView().findViewById<RecyclerView>(R.id.rv_image).adapter = SelectedImageAdapter(
                imagesPathList
            )
        }
    }

    /** The user is told of an image that can't be read; it has no data to keep. */
    private fun unreadableImage(): String {
        Toast.makeText(requireActivity(), "Image Could Not Be Read", Toast.LENGTH_SHORT).show()
        return ""
    }

    /**
     * JPEG quality 40 keeps the string small; NO_WRAP leaves no line breaks in the Base64 output.
     */
    fun getEncoded64ImageStringFromBitmap(bitmap: Bitmap): String? {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream)
        val imageBytes: ByteArray = stream.toByteArray()
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP)
    }

    /**
     * Decodes in two passes. The first pass reads only the size. The second pass decodes with a
     * sample size and then resizes exactly to about MAX_IMAGE_SIZE pixels. The loop finds the
     * smallest scale where w*h/scale² ≤ 1.2M. For 4000x3000 (12M pixels) that is scale 4, which
     * drops to 3. BitmapFactory rounds inSampleSize down to a power of two, so it decodes
     * 2000x1500. Then y = sqrt(1.2M/(2000/1500)) ≈ 948 and x ≈ 1264, which gives about 1.2M
     * pixels.
     */
    private fun getBitmap(uri: Uri): Bitmap? {
        val MAX_IMAGE_SIZE = 1200000 // max pixel count of the result
        var bitmap: Bitmap? = null
        val activity: Context? = context
        // A detached fragment has no context, so no image is decoded.
        if (activity == null) {
            return null
        }
        try {
            var `in`: InputStream? = requireActivity().contentResolver.openInputStream(uri)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(`in`, null, options)
            // The bounds pass has used up the stream, so it is closed and the URI is opened again
            // for the pixel decode.
            `in`!!.close()
            var scale = 1
            while (options.outWidth * options.outHeight * (1 / Math.pow(
                    scale.toDouble(),
                    2.0
                )) > MAX_IMAGE_SIZE
            ) {
                scale++
            }
            Log.d(
                "",
                "scale = $scale, orig-width: ${options.outWidth}, orig-height: ${options.outHeight}"
            )

            `in` = requireActivity().contentResolver.openInputStream(uri)
            // A scale of 1 means the image already has at most MAX_IMAGE_SIZE pixels, so it is
            // decoded at full size.
            if (scale > 1) {
                // Going one step below the loop's result keeps the sampled image at or above the
                // target, so the later resize only shrinks it.
                scale--
                val sampleOptions = BitmapFactory.Options()
                sampleOptions.inSampleSize = scale
                bitmap = BitmapFactory.decodeStream(`in`, null, sampleOptions)
                val height = bitmap!!.height
                val width = bitmap.width
                Log.d("", "1th scale operation dimenions - width: $width, height: $height")
                val y = sqrt(
                    MAX_IMAGE_SIZE / (width.toDouble() / height)
                )
                val x = y / height * width
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, x.toInt(), y.toInt(), true)
                // The original is recycled at once to free its pixels, since only the scaled copy
                // is kept.
                bitmap.recycle()
                bitmap = scaledBitmap
                System.gc()
            } else {
                bitmap = BitmapFactory.decodeStream(`in`)
            }

            `in`!!.close()
            Log.d("", "bitmap size - width: " + bitmap!!.width + ", height: " + bitmap.height)
            return bitmap

        } catch (e: Exception) {
            Log.e("", e.message, e)
            return null
        }

    }

    var uploadedImagesUrl: ArrayList<String> = ArrayList()

    private fun setupObserver() {
        // Observed with viewLifecycleOwner, so the observer ends with the view; a new view
        // receives the latest value as soon as it subscribes.
        viewModel.facility.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    it.data?.let { facilities ->
                        // A copy, so the view model's list gets no second placeholder when the view returns.
                        val facilityOptions : ArrayList<FacilityResponse> = ArrayList(facilities)
                        // The id "0" of this placeholder is what the save button checks to refuse
                        // a missing facility.
                        facilityOptions.add(0,FacilityResponse("0","Select"))
                        requireView().findViewById<Spinner>(R.id.spin_facility).adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, facilityOptions)
                    }
                }

                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.VISIBLE

                }
                Status.ERROR -> {
                    //Handle Error
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }
            }
        })

    }

}
