/*
 * Checks the whole group before anything is shown, and only when some permission is missing adds a
 * RequestFragment under the host's child fragment manager with the tag "permissions". That
 * fragment asks in onCreate, then removes itself on the result and calls its parent fragment back.
 * The generic bound makes the host both the Fragment and the listener, which is what the later
 * cast relies on.
 */
package com.evvabex.crc.main.permissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for a group of permissions on behalf of a screen: granted at once when the app holds them
 * all, else through a fragment without a view that receives the answer and tells the screen.
 */
object PermissionRequestHandler {

    fun <T> requestCustomPermissionGroup(host: T, rationale: String, vararg permissions: String)
            where T : Fragment, T : PermissionRequest.RequestCustomPermissionGroup {
        // all on an empty vararg is true, so asking for no permissions reports granted at once.
        if (permissions.all { ContextCompat.checkSelfPermission(host.requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
            host.onAllCustomPermissionGroupGranted()
        } else {
            // commitAllowingStateLoss lets the add go through even after the host's state is
            // saved; such a transaction can be lost if that state is later restored.
            host.childFragmentManager.beginTransaction()
                .add(RequestFragment().apply { this.permissions = arrayOf(*permissions) }, "permissions")
                .commitAllowingStateLoss()
        }
    }

    class RequestFragment : Fragment() {
        /**
         * Held only in memory, not in arguments, so a fragment recreated from saved state has the
         * empty default, which onCreate handles by removing itself without asking.
         */
        var permissions: Array<String> = arrayOf()

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            if (permissions.isEmpty()) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            else requestPermissions(permissions, 100)
        }

        /**
         * requestCode is not checked; this fragment makes only the one request with code 100.
         */
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            // The parent is the host whose child fragment manager added this fragment, which the
            // bound in requestCustomPermissionGroup requires to be the listener.
            val host = parentFragment as PermissionRequest.RequestCustomPermissionGroup
            // An empty grantResults, as after a cancelled request, counts as denied.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                host.onAllCustomPermissionGroupGranted()
            } else {
                host.onCustomPermissionGroupDenied()
            }
        }
    }
}
