/*
 * Lets the signed-in user change their password. The button reads both fields and stops with a
 * toast if either is empty; otherwise it sends the stored UserId with the current and new
 * password. The server's status is shown, and the screen closes only when loginStatus says
 * Success.
 */
package com.evvabex.crc.main.views.login

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.base.showAnswer
import com.evvabex.crc.utlis.SharedpreferenceUtility

class ChangePasswordFragment : Fragment() {

    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.change_password_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is fetched in onViewCreated, before the click listener exists, so
        // changePassword never sees it uninitialised.
        viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(LoginViewModel::class.java)
        view.findViewById<Button>(R.id.btn_change).setOnClickListener { changePassword() }
    }

    private fun changePassword() {
        val current = requireView().findViewById<EditText>(R.id.et_current_password).text.toString()
        val next = requireView().findViewById<EditText>(R.id.et_new_password).text.toString()
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(next)) {
            Toast.makeText(requireContext(), "Enter the current and the new password", Toast.LENGTH_SHORT).show()
            return
        }
        showAnswer(viewModel.changePassword(SharedpreferenceUtility.getInstance().getString("UserId"), current, next)) {
            // firstOrNull gives null for an empty answer, and then no navigation happens and the
            // screen stays open.
            val answer = it.firstOrNull()
            Toast.makeText(requireContext(), answer?.status, Toast.LENGTH_LONG).show()
            // Only the exact string Success closes the screen; any other loginStatus leaves the
            // user on the form to try again.
            if (answer?.loginStatus == "Success") findNavController().navigateUp()
        }
    }
}
