package com.evvabex.crc.main.permissions

/**
 * What a screen that asks for a group of permissions is told once the group is answered.
 */
class PermissionRequest {

    interface RequestCustomPermissionGroup {
        fun onCustomPermissionGroupDenied()
        fun onAllCustomPermissionGroupGranted()
    }
}
