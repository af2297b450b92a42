/*
 * Shows one chat conversation stored under "chat/<chatNode>" in Firebase Realtime Database,
 * reading the node and both user names from SharedpreferenceUtility. When the view is created, the
 * buttons are wired and a value listener is attached; each change it reports rebuilds messageList
 * newest-first and refreshes ChatAdapter, and onDestroyView removes that listener through the
 * stored pair. Text messages are written straight to the node under a random UUID key. Images go
 * from the gallery picker to onActivityResult and then to uploadFile, which puts the file in
 * Firebase Storage, waits for its download URL and writes a media message the same way.
 */
package com.evvabex.crc.main.views.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.model.ChatModel
import com.evvabex.crc.main.views.chat.adapter.ChatAdapter
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Utils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.io.IOException
import java.util.UUID

class Chat : Fragment() {
    var isAttached = false
    /**
     * This is a field, so it outlives the view; the listener clears it on every snapshot, so older
     * entries last only until the first snapshot arrives.
     */
    var messageList = arrayListOf<ChatModel>()
    val database = FirebaseDatabase.getInstance()
    lateinit var chatAdapter: ChatAdapter
    lateinit var file: File
    val mStorageRef = FirebaseStorage.getInstance().reference
    /**
     * Passed to startActivityForResult and checked again in onActivityResult to recognise the
     * picker's result.
     */
    val REQUEST_CODE = 1
    /** The conversation listener, removed when the view goes. */
    private var listening: Pair<DatabaseReference, ValueEventListener>? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built once per view and captured by both the send button and the listener, so both use
        // the chatNode value stored at the moment the view was created.
        val myRef = database.getReference("chat")
            .child(SharedpreferenceUtility.getInstance().getString("chatNode"))
        requireView().findViewById<ImageView>(R.id.iv_attach).setOnClickListener {
            openGalleryForImage()
        }

        requireView().findViewById<TextView>(R.id.tv_title).text =
            SharedpreferenceUtility.getInstance().getString("Receiver")

        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Sends the box's text as typed, with no length check, as a non-media message with an
        // empty mediaUrl; the timestamp is epoch milliseconds as a string, such as
        // "1700000000000".
        requireView().findViewById<ImageView>(R.id.iv_send).setOnClickListener {
            val chatModel = ChatModel()
            chatModel.message = requireView().findViewById<EditText>(R.id.et_message).text.toString()
            chatModel.senderId = SharedpreferenceUtility.getInstance().getString("UserName")
            chatModel.recieverId = SharedpreferenceUtility.getInstance().getString("Receiver")
            chatModel.timestamp = System.currentTimeMillis().toString()
            chatModel.isMedia = false
            chatModel.mediaUrl = ""
            isAttached = false
            requireView().findViewById<EditText>(R.id.et_message).setText("")
            val uniqueId: UUID = UUID.randomUUID()
            // A fresh random UUID key per message keeps two sends from sharing a child, and the
            // order of the keys says nothing about send order.
            myRef.child("$uniqueId").setValue(chatModel)
        }

        // Orders entries kept from an earlier view before the adapter sees them; this sort
        // compares timestamp strings, while the listener compares them as numbers.
        if (messageList.size>1)
        messageList.sortByDescending { chatModel -> chatModel.timestamp }
        chatAdapter = ChatAdapter(messageList)
        val chatList: RecyclerView = requireView().findViewById(R.id.rv_chat)
        chatList.adapter = chatAdapter
        // The listener is paired with its reference so that onDestroyView can remove exactly this
        // registration.
        listening = myRef to myRef.addValueEventListener(object: ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                messageList.clear()
                for (postSnapshot in dataSnapshot.children) {
                    val chatModel: ChatModel = postSnapshot.getValue(ChatModel::class.java)!!
                    messageList.add(chatModel)
                }

                // Children arrive in key order, and the keys are random, so the newest message
                // is put first by its timestamp.
                messageList.sortByDescending { chatModel -> chatModel.timestamp?.toLongOrNull() }
                chatAdapter.notifyDataSetChanged()
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, the listener would keep firing into an adapter whose RecyclerView is gone.
        listening?.let { (ref, listener) -> ref.removeEventListener(listener) }
    }

    fun uploadFile(file: Uri, name:String) {
        val ref = mStorageRef.child(name)
        val uploadTask = ref.putFile(file)

        // A failed upload rethrows its exception, so the chained task fails and the download URL
        // is never requested; on success the chain resolves to the stored file's download URL.
        uploadTask.continueWithTask { task ->
            if (!task.isSuccessful) {
                task.exception?.let {
                    throw it
                }
            }
            ref.downloadUrl
        }.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val downloadUri = task.result
                val myRef = database.getReference("chat")
                    .child(SharedpreferenceUtility.getInstance().getString("chatNode"))



                val chatModel = ChatModel()
                // Whatever is typed in the box when the upload finishes becomes the caption, and
                // the box is then cleared; a screen already left still sends the image.
                chatModel.message = view?.findViewById<EditText>(R.id.et_message)?.text?.toString() ?: ""
                chatModel.senderId = SharedpreferenceUtility.getInstance().getString("UserName")
                chatModel.recieverId = SharedpreferenceUtility.getInstance().getString("Receiver")
                chatModel.timestamp = System.currentTimeMillis().toString()
                chatModel.isMedia = true
                chatModel.mediaUrl = downloadUri.toString()
                isAttached = false
                view?.findViewById<EditText>(R.id.et_message)?.setText("")
                // Shows the image at once; while the view's listener is attached, the write below
                // triggers a snapshot that clears and rebuilds the list, replacing this entry with
                // the stored copy.
                messageList.add(chatModel)
                chatAdapter.notifyDataSetChanged()

                val uniqueId: UUID = UUID.randomUUID()
                myRef.child("$uniqueId").setValue(chatModel)

            } else context?.let { Toast.makeText(it, "Image Not Sent", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun openGalleryForImage() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_CODE)
    }

    // callback from the gallery picker
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) { // when an image is picked
            if (requestCode == REQUEST_CODE) {
                try {
                    // Decodes the picked image and writes it out again through Utils.getImageUri;
                    // the returned URI, not the picked one, is what gets uploaded, named after the
                    // file behind it.
                    val bitmap = MediaStore.Images.Media.getBitmap(
                        requireActivity().contentResolver,
                        data!!.data
                    )
                    var tempUri = Utils.getImageUri(context, bitmap)
                    file = File(Utils.getRealPathFromURI(tempUri))
                    // A substring test on the file name, so "IMG_1.jpg" passes, while a name with
                    // none of jpg, png or gif stops here with nothing sent and no message shown.
                    if (file.name.contains("jpg") || file.name.contains("png") || file.name.contains("gif") ){
                        uploadFile(tempUri, file.name)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    // Covers read failures from decoding the bitmap or resolving its file.
                    Toast.makeText(requireActivity(), "Image Could Not Be Read", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
