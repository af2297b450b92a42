/*
 * Shows the signed-in user's stored name, email, mobile number and profile picture, and lets the
 * user replace the picture from the camera or an image picker. A picked or captured image is
 * decoded with a pixel cap, JPEG-compressed, Base64-encoded into image_base and posted with the
 * stored user id and employee code. The save button posts whatever image_base holds at that
 * moment. chooser leads to takePic or gallary, whose results return through onActivityResult,
 * which calls getBitmap, the encoder and uploadImage in that order. cam_image_uri is shared by
 * takePic and onActivityResult and survives recreation through the saved-state bundle.
 */
package com.evvabex.crc.main.views.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.androidnetworking.common.Priority
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.views.CRC
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rx2androidnetworking.Rx2AndroidNetworking

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File

import kotlin.math.sqrt

import unnamed.LoginResponse

class MyProfileFragment : Fragment() {

    companion object {
        fun newInstance() = MyProfileFragment()
    }

    private lateinit var viewModel: MyProfileViewModel

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.my_profile_fragment, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewModel()
        // The fragment can be recreated while the camera app is in front, so the target URI saved
        // before is restored here for onActivityResult to read.
        savedInstanceState?.getParcelable<Uri>("cam_image_uri")?.let { cam_image_uri = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading a lateinit property before it is assigned throws, so the URI is saved only after
        // takePic has set it.
        if (::cam_image_uri.isInitialized) outState.putParcelable("cam_image_uri", cam_image_uri)
    }

    private fun setupViewModel() {
        // The view model is scoped to this fragment and built by a factory that wraps a
        // NetworkApiHelper over the shared API service.
        viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(MyProfileViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both Glide caches are bypassed, so each visit loads the stored image location fresh
        // rather than showing a cached picture.
        Glide.with(this)
                .load(SharedpreferenceUtility.instance.getString("profileImg"))
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(view.findViewById<CircleImageView>(R.id.profile_image))
        view.findViewById<TextView>(R.id.tv_title).setText("My Profile")

            view.findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    requireActivity().onBackPressed()
                }
            })

        view.findViewById<TextView>(R.id.et_user_name).setText(SharedpreferenceUtility.instance.getString("UserName"))

        view.findViewById<TextView>(R.id.et_email).setText(SharedpreferenceUtility.instance.getString("Email"))

        view.findViewById<TextView>(R.id.et_mobile).setText(SharedpreferenceUtility.instance.getString("Mobile"))

        // Saving re-posts the current image_base; if no image was chosen in this session it is
        // still the empty string it starts with.
        view.findViewById<TextView>(R.id.tv_save).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                uploadImage();
            }
        })

        view.findViewById<TextView>(R.id.tv_change_image).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                chooser()
            }
        })

    }
    private fun uploadImage(){
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // The progress bar stays visible until the success or error callback hides it; the request
        // runs on the IO scheduler and both callbacks run on the main thread.
        Rx2AndroidNetworking.post(NetworkBulder.onServer("http://app.example/mobileapp/webmethods/apiwebservice.asmx/uploadUserImage"))
                .addBodyParameter("userId", SharedpreferenceUtility.instance.getString("UserId"))
                .addBodyParameter("empcode", SharedpreferenceUtility.instance.getString("EmpCode"))
                .addBodyParameter("imageLocation", image_base)
                .setPriority(Priority.MEDIUM)
                .build()
                .getObjectListSingle(LoginResponse::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try{
                        // The response is parsed as a list and only the first entry's status is
                        // shown; any exception here, such as requireView failing after the view is
                        // gone, is only printed.
                        Toast.makeText(requireActivity(),
                                it[0].status, Toast.LENGTH_SHORT).show()
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE;
                        // After a successful upload the screen closes by going back.
                        requireActivity().onBackPressed();

                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                },{
                    // A screen already left shows nothing.
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE;
                    activity?.let { activity -> Toast.makeText(activity,
                            it.localizedMessage, Toast.LENGTH_SHORT).show() }
                })
    }

    // Camera & Gallery
    var PICK_IMAGE_MULTIPLE = 1
    lateinit var imagePath: String
    var PICK_CAM = 2
    /**
     * Each pick clears these lists first, so they hold at most one path and one URI.
     */
    var imagesPathList = java.util.ArrayList<String> ()
    var imagesuriList: java.util.ArrayList<Uri> = java.util.ArrayList()
    var profilePic = ""
    var mCurrentPhotoPath = ""
    private var image_Name: String? = ""          // Camera & Gallery
    /**
     * Holds the Base64 JPEG text that uploadImage sends as imageLocation.
     */
    private var image_base: String? = ""            // Camera & Gallery

    lateinit var cam_image_uri : Uri
    fun takePic(){
        try {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
            // An empty media entry is inserted first to obtain a URI for the camera to write the
            // full image into; if the insert yields null, the !! throws, the catch prints it, and
            // no camera starts.
            cam_image_uri = requireActivity().contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cam_image_uri)
            startActivityForResult(intent, PICK_CAM)
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }


    /** A profile has one picture, so the picker offers one image. */
    fun gallary(){


        // ACTION_OPEN_DOCUMENT exists only from API 19, so older devices fall back to
        // ACTION_GET_CONTENT inside a chooser; both use the same request code, so onActivityResult
        // treats them alike.
        if (Build.VERSION.SDK_INT < 19) {
            val intent = Intent()
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            intent.setAction(Intent.ACTION_GET_CONTENT)
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_MULTIPLE)
        } else {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(intent, PICK_IMAGE_MULTIPLE)
        }
    }
    private fun chooser() {
        val items: Array<CharSequence> = arrayOf("Take Photo", "Choose from Gallery", "Cancel")
        val title = TextView(context);
        title.setText("Add Photo!");
        title.setBackgroundColor(resources.getColor(R.color.colorPrimary));
        title.setPadding(10, 15, 15, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22.toFloat());

        val builder = AlertDialog.Builder(activity)
        builder.setCustomTitle(title)
        // Choices are matched by their label text, so renaming an entry in items also requires
        // changing the matching comparison here.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When an Image is picked

        if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == Activity.RESULT_OK && null != data) {
            // A new pick replaces any earlier one instead of adding to it.
            imagesPathList.clear()
            imagesuriList.clear()

            imagesPathList.add(Utils.getPath(data.data))
            imagesuriList.add(data!!.data!!)
            val path = Utils.getPath(data.data)
            val parts = path.split("/".toRegex())

            // The file name is the last path segment, for example "a.jpg" from
            // "/storage/emulated/0/DCIM/a.jpg".
            image_Name = parts[parts.size - 1]
            // If the image can't be decoded, onActivityResult returns here, so no encoding,
            // preview or upload happens.
            val bitmap = getBitmap(data.data!!) ?: return unreadableImage()
            image_base = getEncoded64ImageStringFromBitmap(bitmap)!!

            Glide.with(CRC.getInstance()).load(Uri.fromFile(File(Utils.getPath(data.data)))).into(requireView().findViewById<CircleImageView>(R.id.profile_image))

            Log.d("imagebase----", image_base!!)
            uploadImage()
        }
        // The camera branch reads the image from cam_image_uri, not from the result intent,
        // because takePic told the camera to write there.
        if (requestCode == PICK_CAM && resultCode == Activity.RESULT_OK) {

            imagesPathList.clear()
            imagesuriList.clear()
            imagesPathList.add(Utils.getPath(cam_image_uri))
            imagesuriList.add(cam_image_uri)
            val path = Utils.getPath(cam_image_uri)
            val parts = path.split("/".toRegex())

            image_Name = parts[parts.size - 1]
            val bitmap = getBitmap(cam_image_uri) ?: return unreadableImage()
            image_base = getEncoded64ImageStringFromBitmap(bitmap)!!

            Glide.with(CRC.getInstance()).load(Uri.fromFile(File(Utils.getPath(cam_image_uri)))).into(requireView().findViewById<CircleImageView>(R.id.profile_image))

            Log.d("imagebase----", image_base!!)

            uploadImage()
        }
    }

    /** An image that can't be read is not uploaded, and the user is told. */
    private fun unreadableImage() {
        // requireActivity throws if the fragment is no longer attached.
        Toast.makeText(requireActivity(), "Image Could Not Be Read", Toast.LENGTH_SHORT).show()
    }

    fun getEncoded64ImageStringFromBitmap(bitmap: Bitmap): String? {
        val stream = ByteArrayOutputStream()
        // Quality 50 trades image detail for a smaller request body, and NO_WRAP keeps the Base64
        // text on one line with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
        val imageBytes = stream.toByteArray()

        // get the base 64 string
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP)
    }

    private fun getBitmap(uri: Uri): Bitmap? {
        // Upper bound on the pixel count (width times height) of the returned bitmap.
        val MAX_BITMAP_PIXELS = 1200000.0

        // Without a context there is no content resolver to read from, so no bitmap is returned.
        context ?: return null
        var bitmap: Bitmap? = null

        try {
            var stream = requireActivity().contentResolver?.openInputStream(uri)
            var option = BitmapFactory.Options()

            // The first pass reads only the dimensions into option.outWidth and outHeight, without
            // allocating pixels.
            option.inJustDecodeBounds = true

            BitmapFactory.decodeStream(stream, null, option)
            stream!!.close()

            var scale: Int = 1

            // Finds the smallest integer scale whose square divides the pixel count below the cap;
            // for a 4000x3000 image, 12,000,000 pixels, scale 3 still gives 1,333,333 and scale 4
            // gives 750,000, so the loop stops at 4.
            while (option.outWidth * option.outHeight * (1 / Math.pow(scale.toDouble(), 2.0)) > MAX_BITMAP_PIXELS) {
                scale++;
            }

            Log.d("", "scale = $scale, orig-width: ${option.outWidth}, orig-height: ${option.outHeight}");

            // The first pass consumed the stream, so it is reopened for the real decode.
            stream = requireActivity().contentResolver?.openInputStream(uri)

            if (scale > 1) {
                // Stepping back one scale, to 3 in the 4000x3000 example, keeps the decoded image
                // above the cap so the exact resize below only shrinks it.
                scale--;

                // scale to max possible inSampleSize that still yields an image larger than target

                option = BitmapFactory.Options()

                option.inSampleSize = scale

                bitmap = BitmapFactory.decodeStream(stream, null, option)

                // resize to desired dimensions

                val height = bitmap!!.getHeight();
                val width = bitmap.getWidth();

                Log.d("", "1th scale operation dimenions - width: $width, height: $height");

                // Solves width times height equal to the cap at the same aspect ratio; a 2000x1500
                // decode gives y = sqrt(1,200,000 / 1.333) ≈ 948 and x ≈ 1264, about 1.2 million
                // pixels.
                var y = sqrt(MAX_BITMAP_PIXELS / (width.toDouble() / height));
                var x = (y / height) * width;

                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, x.toInt(), y.toInt(), true);

                // The intermediate bitmap is freed right away, since only the scaled copy is
                // returned.
                bitmap.recycle();
                bitmap = scaledBitmap;

                System.gc();
            } else {
                // With scale 1 the image is already within the cap and is decoded at full size.
                bitmap = BitmapFactory.decodeStream(stream);
            }

            stream!!.close();

            Log.d("", "bitmap size - width: ${bitmap!!.getWidth()}, height: ${bitmap.getHeight()}");

        } catch (e: Exception) {
            Log.e("", e.message, e);
            // any failure yields no bitmap
            bitmap = null
        }

        return bitmap
    }
}
