package com.evvabex.crc

import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Proxy

/**
 * Plays the part of Google Play services, which this machine lacks: a map built on the library's
 * public delegate interface that keeps the markers a screen adds, handed to the screen's
 * onMapReady. A marker's tap goes to the listener the screen set.
 */
class MapHost {
    val markers = mutableListOf<MarkerOptions>()
    private var markerListener: Any? = null

    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any? = { _, _ -> Unit }): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val given = answer(method.name, args ?: arrayOf())
            val r = method.returnType
            when {
                given != Unit -> given
                r == Boolean::class.javaPrimitiveType -> false
                r == Int::class.javaPrimitiveType -> 0
                r == Float::class.javaPrimitiveType -> 0f
                r == Double::class.javaPrimitiveType -> 0.0
                r == Long::class.javaPrimitiveType -> 0L
                r == IObjectWrapper::class.java -> ObjectWrapper.wrap(Any())
                r.isInterface -> fake(r)
                else -> null
            }
        } as T

    private fun markerDelegate(options: MarkerOptions) =
        fake(com.google.android.gms.internal.maps.zzt::class.java) { name, _ -> if (name == "getTitle") options.title else Unit }

    val map: GoogleMap = GoogleMap(fake(IGoogleMapDelegate::class.java) { name, args ->
        when (name) {
            "addMarker" -> markerDelegate((args[0] as MarkerOptions).also { markers.add(it) })
            "clear" -> markers.clear()
            "setOnMarkerClickListener" -> markerListener = args[0]
            else -> Unit
        }
    })

    init {
        BitmapDescriptorFactory.zza(fake(com.google.android.gms.internal.maps.zze::class.java))
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate::class.java))
    }

    /** Hands the map to the screen, as the host program would once the map is loaded. */
    fun ready(screen: Any) = (screen as OnMapReadyCallback).onMapReady(map)

    /** Taps the marker with that title. */
    fun tap(title: String) {
        val marker = markerDelegate(markers.first { it.title == title })
        (markerListener as com.google.android.gms.maps.internal.zzar).zza(marker)
    }
}
