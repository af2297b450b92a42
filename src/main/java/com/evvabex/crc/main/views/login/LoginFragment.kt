/*
 * Signs a user in and forwards to the dashboard. On creation it skips straight to the dashboard
 * when preferences show a device sign-in is still active. Otherwise the button validates the two
 * fields, picks the device or the plain login call depending on whether a device id is stored, and
 * hands the first returned record to onSignedIn. A successful answer is copied into preferences,
 * together with the two flags that the skip check reads on later launches.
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
import com.evvabex.crc.main.views.MainActivity
import com.evvabex.crc.utlis.PrefConstants
import com.evvabex.crc.utlis.SharedpreferenceUtility
import unnamed.LoginResponse

class LoginFragment : Fragment() {

    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(LoginViewModel::class.java)
        (activity as MainActivity).setDrawerLocked(true)
        // A sign-in made on this device stays until sign-out or a failed device check.
        if (SharedpreferenceUtility.getInstance().getBoolean(PrefConstants.isLogin) &&
            SharedpreferenceUtility.getInstance().getBoolean(PrefConstants.isLoginByDevice)) {
            // Both flags must be true. A sign-in made without a device id stores isLoginByDevice
            // as false, so the next launch shows the form again.
            findNavController().navigate(R.id.action_login_to_dash)
            // Returning here skips attaching the login button's listener, since the screen is
            // being left.
            return
        }
        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener { signIn() }
    }

    private fun signIn() {
        // The user name is trimmed but the password is sent exactly as typed, so spaces around a
        // password count.
        val userName = requireView().findViewById<EditText>(R.id.et_user_name).text.toString().trim()
        val password = requireView().findViewById<EditText>(R.id.et_password).text.toString()
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(requireContext(), "Enter User Name", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(requireContext(), "Enter Password", Toast.LENGTH_SHORT).show()
            return
        }
        // getString returns null when no device id is stored, which selects the plain login. The
        // same test sets the isLoginByDevice flag written on success.
        val deviceId = SharedpreferenceUtility.getInstance().getString("DEVICEID")
        val result = if (deviceId != null) viewModel.loginWithDeviceId(userName, password, deviceId)
        else viewModel.login(userName, password)
        showAnswer(result) { onSignedIn(it.firstOrNull(), deviceId != null) }
    }

    private fun onSignedIn(user: LoginResponse?, byDevice: Boolean) {
        // A null record from an empty answer, or any loginStatus other than Success, shows a toast
        // and stores nothing. The toast carries the server's status, or the fixed text when there
        // is no record.
        if (user == null || user.loginStatus != "Success") {
            Toast.makeText(requireContext(), user?.status ?: "Login failed", Toast.LENGTH_LONG).show()
            return
        }
        val preferences = SharedpreferenceUtility.getInstance()
        // The profile values are written before navigating so the dashboard can read them. apply
        // updates memory at once and writes to disk in the background.
        preferences.putString(PrefConstants.UserId, user.userId)
        preferences.putString(PrefConstants.UserTypeID, user.userTypeId)
        preferences.putString(PrefConstants.UserName, user.employeeName)
        preferences.putString(PrefConstants.EmpCode, user.employeeCode)
        preferences.putString(PrefConstants.Email, user.emailId)
        preferences.putString(PrefConstants.Mobile, user.mobileNo)
        preferences.putBoolean(PrefConstants.isLogin, true)
        preferences.putBoolean(PrefConstants.isLoginByDevice, byDevice)
        findNavController().navigate(R.id.action_login_to_dash)
    }
}
