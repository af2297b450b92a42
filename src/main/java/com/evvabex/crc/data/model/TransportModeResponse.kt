/*
 * Transport mode entry; toString returns TransportMode and throws if it is null.
 */
package com.evvabex.crc.data.model

class TransportModeResponse {
    var TransportModeId: String? = null
    var TransportMode: String? = null

    override fun toString(): String {
        return TransportMode!!
    }
}
