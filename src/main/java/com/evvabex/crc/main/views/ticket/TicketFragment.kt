/*
 * Shows ticket counts and a ticket list fetched through TicketViewModel, and lets the user compose
 * a new ticket with a complaint type, a priority, remarks and an optional image. Each view-model
 * call returns LiveData that is observed with viewLifecycleOwner; its Status switches a progress
 * bar and then either fills views or shows a toast. Spinner listeners and image results write
 * shared fields (complaint_type, priority, image_Name, image_base), and generateTicket sends
 * whatever those fields hold at click time. Images come from the camera or a document picker;
 * onActivityResult lists them and, for one image, downsizes it in getBitmap and stores it as
 * Base64 JPEG. viewModel must be set in onActivityCreated before any loader runs.
 */
package com.evvabex.crc.main.views.ticket

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.MainActivityListener
import com.evvabex.crc.main.adapters.SelectedImageAdapter
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.views.ticket.adapter.TicketAdapter
import com.evvabex.crc.utlis.Status
import com.evvabex.crc.utlis.Utils
import java.io.ByteArrayOutputStream
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The suppression covers the deprecated framework calls used below, such as ViewModelProviders,
 * onActivityCreated, startActivityForResult and Resources.getColor(int).
 */
@Suppress("DEPRECATION")
class TicketFragment : Fragment() {

    /**
     * Assigned in onActivityCreated; every loader reads it, so none may run before that.
     */
    private lateinit var viewModel: TicketViewModel

    /**
     * Request codes matched in onActivityResult; the two values must stay distinct or camera and
     * picker results would be confused.
     */
    var PICK_IMAGE_MULTIPLE = 1
    var PICK_CAM = 2
    /**
     * Both hold the display text of the selected spinner item and are sent unchanged; they stay
     * empty until a listener fires.
     */
    var priority = ""
    var complaint_type = ""
    /**
     * Parallel lists for the latest selection: paths feed SelectedImageAdapter, URIs are kept
     * alongside. Each result clears both first, so earlier picks never accumulate.
     */
    var imagesPathList: ArrayList<String> = ArrayList()
    var imagesuriList: ArrayList<Uri> = ArrayList()
    /**
     * Last path segment and Base64 JPEG of the one image to upload; both empty means the ticket
     * carries no image.
     */
    private var image_Name = ""
    private var image_base = ""
    lateinit var imagePath: String
    /**
     * MediaStore row that the camera writes into. It is saved and restored across recreation so
     * the PICK_CAM result can still find the photo.
     */
    lateinit var cam_image_uri: Uri
    var mCurrentPhotoPath: String = ""

    companion object {
        fun newInstance() = TicketFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ticket_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as MainActivityListener).setDrawerLocked(true)
        // Scoped to this fragment, so the same view model is returned after a configuration
        // change.
        viewModel = ViewModelProviders.of(
            this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        ).get(TicketViewModel::class.java)
        // Restores the camera URI saved in onSaveInstanceState, needed when the activity was
        // recreated while the camera app was open.
        savedInstanceState?.getParcelable<Uri>("cam_image_uri")?.let { cam_image_uri = it }

        // Counts and the unfiltered "All" list load on every start.
        getCount()

        getTotalActivity("All")

        // The new-ticket form is a card shown and hidden in place rather than a separate screen.
        requireView().findViewById<ImageView>(R.id.tv_edit).setOnClickListener {
            requireView().findViewById<CardView>(R.id.ticket_layout).visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener {
            requireView().findViewById<CardView>(R.id.ticket_layout).visibility = View.GONE
        }

        requireView().findViewById<LinearLayout>(R.id.iv_image_attach).setOnClickListener {
            chooser()
        }

        // Tapping a count reloads the list with that filter; each tap attaches another observer to
        // a new LiveData.
        requireView().findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            getTotalActivity("Completed")
        }

        requireView().findViewById<TextView>(R.id.tv_pending).setOnClickListener {
            getTotalActivity("Pending")
        }

        // Options come from string arrays, and the chosen text itself becomes the request value,
        // so the array entries must match what the server expects.
        val activityAdapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                resources.getStringArray(R.array.ticket_activity)
            )

        requireView().findViewById<Spinner>(R.id.spin_complain_type).adapter = activityAdapter

        val priorityAdapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                resources.getStringArray(R.array.ticket_priority)
            )

        requireView().findViewById<Spinner>(R.id.spin_priority).adapter = priorityAdapter

        requireView().findViewById<Spinner>(R.id.spin_complain_type).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    pos: Int,
                    id: Long
                ) {
                    // Any exception is printed and the previous complaint_type is kept.
                    try {
                        complaint_type =
                            parent.getItemAtPosition(pos).toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }

        requireView().findViewById<Spinner>(R.id.spin_priority).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    pos: Int,
                    id: Long
                ) {
                    // Same handling as the complaint spinner: failures keep the previous priority.
                    try {
                        priority =
                            parent.getItemAtPosition(pos).toString()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }

        // Sends the current field values; no check is made for an empty complaint type, priority
        // or remarks.
        requireView().findViewById<Button>(R.id.btn_generate).setOnClickListener {
            generateTicket()
        }
    }

    /**
     * Requests the "Count" data set and shows only the first element's CompleteTotal and
     * PendingTotal on the two filter labels, which shares progressBar with the list loader.
     */
    private fun getCount() {
        viewModel.getTicketData("Count").observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // A null payload leaves the previous counts on screen.
                    it.data.let { response ->
                        if (response != null) {
                            requireView().findViewById<TextView>(R.id.tv_complete).text =
                                response[0].CompleteTotal
                            requireView().findViewById<TextView>(R.id.tv_pending).text =
                                response[0].PendingTotal
                        }
                    }
                }
                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.VISIBLE
                }
            }
        })
    }

    /**
     * The filter string ("All", "Completed", "Pending") goes straight to the view model; each
     * success replaces the RecyclerView adapter with a new TicketAdapter over the whole response.
     */
    private fun getTotalActivity(type: String) {
        viewModel.getTicketData(type).observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    it.data.let { response ->
                        if (response != null) {
                            requireView().findViewById<RecyclerView>(R.id.rv_ticket).adapter =
                                TicketAdapter(requireActivity(), response)
                        }
                    }
                }
                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.VISIBLE
                }
            }
        })
    }

    /**
     * Remarks are read from the EditText when the button is pressed; this call uses progressBar_2
     * so it does not clash with list loading on progressBar.
     */
    private fun generateTicket() {
        viewModel.generateTicket(
            complaint_type,
            priority,
            requireView().findViewById<EditText>(R.id.et_remarks).text.toString(),
            image_Name,
            image_base
        ).observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_2).visibility =
                        View.GONE
                    it.data.let { response ->
                        if (response != null) {
                            // Only the first response element's response_status is shown.
                            Toast.makeText(
                                requireContext(),
                                response[0].response_status,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            requireView().findViewById<CardView>(R.id.ticket_layout).visibility =
                                View.GONE
                            // After a ticket is created, counts and the Pending list are reloaded
                            // so the new ticket appears.
                            getCount()
                            getTotalActivity("Pending")
                        }
                    }
                }
                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_2).visibility =
                        View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_2).visibility =
                        View.VISIBLE
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check is needed because cam_image_uri stays unset until takePic runs.
        if (::cam_image_uri.isInitialized) outState.putParcelable("cam_image_uri", cam_image_uri)
    }

    /**
     * Inserts an empty MediaStore image row and passes its URI as EXTRA_OUTPUT, so the camera
     * writes a full-size photo there and the result is read from that URI, not from the returned
     * intent. If insert returns null the !! throws, the catch prints it and no camera opens.
     */
    fun takePic() {
        try {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
            cam_image_uri = requireActivity().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cam_image_uri)
            startActivityForResult(intent, PICK_CAM)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun gallary() {
        // Both branches allow several images and share PICK_IMAGE_MULTIPLE; older versions use
        // GET_CONTENT through a chooser, newer ones OPEN_DOCUMENT limited to openable items.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            var intent = Intent()
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                PICK_IMAGE_MULTIPLE
            )
        } else {
            var intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(intent, PICK_IMAGE_MULTIPLE)
        }
    }

    /**
     * Items are matched by their text, so a label change must be made both in the array and in the
     * comparisons.
     */
    private fun chooser() {

        val items =
            arrayOf<CharSequence>("Take Photo", "Choose from Gallery", "Cancel")

        val title = TextView(requireContext())
        title.text = "Add Photo!"
        title.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        title.setPadding(10, 15, 15, 10)
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.WHITE)
        title.textSize = 22f

        val builder = AlertDialog.Builder(requireActivity())
        builder.setCustomTitle(title)

        // item is the index into items of the tapped row.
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
        // Cancelled or failed results change nothing, so the previous selection and upload fields
        // stay.
        if (requestCode == PICK_IMAGE_MULTIPLE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // With EXTRA_ALLOW_MULTIPLE, several picks arrive in clipData and a single
                    // pick usually arrives in data. This branch fills only the path and URI lists;
                    // image_Name and image_base are set only in the single-image and camera
                    // branches, so several images send none.
                    if (data.clipData != null) {
                        imagesPathList.clear()
                        imagesuriList.clear()
                        image_Name = ""
                        image_base = ""
                        // Each clip item adds one URI and its resolved path, in picker order.
                        val count: Int = data.clipData!!.itemCount
                        for (i in 0 until count) {
                            val itemUri: Uri = data.clipData!!.getItemAt(i).uri
                            imagesuriList.add(itemUri)
                            imagesPathList.add(Utils.getPath(itemUri))
                        }
                        val rv = requireView().findViewById<RecyclerView>(R.id.rv_image)
                        rv.adapter =
                            SelectedImageAdapter(
                                imagesPathList
                            )
                        Log.d("MyApp", "Selected Image : " + imagesPathList[0])
                    } else if (data.data != null) {
                        imagesPathList.clear()
                        imagesuriList.clear()
                        imagesPathList.add(Utils.getPath(data.data))
                        val uri: Uri = data.data!!
                        imagesuriList.add(uri)

                        // The upload name is the text after the last "/", e.g.
                        // "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg"; a path with no "/" is
                        // used whole.
                        val pathParts: Array<String> = Utils.getPath(data.data).split("/").toTypedArray()
                        image_Name = pathParts.get(pathParts.size-1)
                        // A null bitmap clears both upload fields through unreadableImage, so no
                        // image is sent.
                        val bitmap = getBitmap(data.data!!)
                        if (bitmap != null) image_base = getEncoded64ImageStringFromBitmap(bitmap)!!
                        else unreadableImage()
                        
                        val rv = requireView().findViewById<RecyclerView>(R.id.rv_image)
                        rv.adapter =
                            SelectedImageAdapter(
                                imagesPathList
                            )
                        Log.d("MyApp", "Selected Image : " + imagesPathList.size)
                    }
                }
            }
        }

        // Follows the same steps as a single pick, reading the photo from cam_image_uri that
        // takePic created.
        if (requestCode == PICK_CAM) {
            if (resultCode == Activity.RESULT_OK) {
                imagesPathList.clear()
                imagesuriList.clear()
                imagesPathList.add(Utils.getPath(cam_image_uri))
                imagesuriList.add(cam_image_uri)

                val pathParts: Array<String> = Utils.getPath(cam_image_uri).split("/").toTypedArray()
                image_Name = pathParts.get(pathParts.size-1)
                val bitmap = getBitmap(cam_image_uri)
                if (bitmap != null) image_base = getEncoded64ImageStringFromBitmap(bitmap)!!
                else unreadableImage()
                
                val rv = requireView().findViewById<RecyclerView>(R.id.rv_image)
                rv.adapter =
                    SelectedImageAdapter(
                        imagesPathList
                    )
            }
        }
    }
    
    /** An image that can't be read is not sent, and the user is told. */
    private fun unreadableImage() {
        image_Name = ""
        image_base = ""
        Toast.makeText(requireActivity(), "Image Could Not Be Read", Toast.LENGTH_SHORT).show()
    }

    /**
     * JPEG at quality 40 keeps the payload small; NO_WRAP keeps the Base64 on one line. The result
     * is never null even though the type allows it.
     */
    fun getEncoded64ImageStringFromBitmap(bitmap: Bitmap): String? {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream)
        val imageBytes = stream.toByteArray()
        // get the base 64 string
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP)
    }
    
    /**
     * Decodes in two passes: first only the bounds, to pick a sample size, then the pixels, shrunk
     * to about MAX_PIXELS. Returns null when detached from a context or on any exception, which
     * callers treat as unreadable.
     */
    private fun getBitmap(imageUri: Uri): Bitmap? {
        if (this.context == null) {
            return null
        }
        // Target area of 1.2 megapixels for uploaded images.
        val MAX_PIXELS = 1200000.0
        try {
            var inputStream = requireActivity().contentResolver.openInputStream(imageUri)
            // Decode image size only
            var options = BitmapFactory.Options()
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated; the stream is used up, so it is closed and reopened at the second decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream!!.close()
            // Find the smallest scale whose squared reduction brings the pixel count under the target
            var widthTmp = options.outWidth
            var heightTmp = options.outHeight
            var scale = 1
            while (true) {
                // The loop finds the smallest whole scale whose squared reduction brings the pixel
                // count to at most MAX_PIXELS. For
                // 4000x3000 (12,000,000 px), scale 3 leaves 1,333,333 and scale 4 leaves 750,000,
                // so the loop stops at 4.
                if (widthTmp * heightTmp * (1 / scale.toDouble().pow(2.0)) > MAX_PIXELS) {
                    scale++
                } else {
                    break
                }
            }
            Log.d("", "scale = " + scale + ", orig-width: " + options.outWidth + ", orig-height: " + options.outHeight)
            var resizedBitmap: Bitmap? = null
            inputStream = requireActivity().contentResolver.openInputStream(imageUri)
            // A scale of 1 means the image is already within the target, e.g. 1000x1000 =
            // 1,000,000, and it is decoded at full size in the else branch.
            if (scale > 1) {
                // Stepping back one gives a sample size that still leaves more pixels than the
                // target, e.g. 4 becomes 3 for 4000x3000, so the exact resize below only ever
                // shrinks.
                scale--
                // scale to max possible inSampleSize that still yields an image larger than target
                options = BitmapFactory.Options()
                options.inSampleSize = scale
                resizedBitmap = BitmapFactory.decodeStream(inputStream, null, options)
                // resize to desired dimensions
                var height = resizedBitmap!!.height
                var width = resizedBitmap.width
                Log.d("", "1th scale operation dimenions - width: $width, height: $height")
                // Solve for the height that keeps the aspect ratio with width*height equal to
                // MAX_PIXELS. For 2000x1500, y = sqrt(1,200,000 / 1.333) ≈ 948, and x ≈ 1264.
                var y = sqrt(MAX_PIXELS / (width.toDouble() / height))
                val x = y / height * width
                // Filtered scaling gives the final size; the larger intermediate is recycled at
                // once to free its memory.
                val scaledBitmap = Bitmap.createScaledBitmap(resizedBitmap, x.toInt(), y.toInt(), true)
                resizedBitmap.recycle()
                resizedBitmap = scaledBitmap
                // Only a hint to the runtime to reclaim the recycled bitmap.
                System.gc()
            } else {
                resizedBitmap = BitmapFactory.decodeStream(inputStream)
            }
            // Closes the second stream from either branch.
            inputStream!!.close()
            Log.d("", "bitmap size - width: " + resizedBitmap!!.width + ", height: " + resizedBitmap.height)
            return resizedBitmap
        } catch (e: Exception) {
            // Any decode or I/O failure is logged and falls through to return null.
            Log.e("", e.message, e)
        }
        return null
    }
}
