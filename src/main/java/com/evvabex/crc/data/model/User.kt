/*
 * Holds one user's name, contact details and image list.
 */
package com.evvabex.crc.data.model

data class User(
    val name: String?,
    val email: String?,
    val mobile: String?,
    val allImages: ArrayList<String>?
)
