// Stand-in for Google's Street View panorama: it renders nothing, and reports each position it is set to.
package com.google.android.gms.maps

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.StreetViewPanoramaCamera
import com.google.android.gms.maps.model.StreetViewPanoramaLocation

class StreetViewPanorama internal constructor(private val panel: TextView) {

    fun interface OnStreetViewPanoramaChangeListener {
        fun onStreetViewPanoramaChange(location: StreetViewPanoramaLocation)
    }

    fun interface OnStreetViewPanoramaCameraChangeListener {
        fun onStreetViewPanoramaCameraChange(camera: StreetViewPanoramaCamera)
    }

    fun interface OnStreetViewPanoramaClickListener {
        fun onStreetViewPanoramaClick(camera: StreetViewPanoramaCamera)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var changeListener: OnStreetViewPanoramaChangeListener? = null
    private var cameraChangeListener: OnStreetViewPanoramaCameraChangeListener? = null
    private var streetNamesEnabled = true
    var location: StreetViewPanoramaLocation? = null
        private set
    var panoramaCamera = StreetViewPanoramaCamera(0f, 0f, 0f)
        private set

    fun setOnStreetViewPanoramaChangeListener(listener: OnStreetViewPanoramaChangeListener?) {
        changeListener = listener
    }

    fun setOnStreetViewPanoramaCameraChangeListener(listener: OnStreetViewPanoramaCameraChangeListener?) {
        cameraChangeListener = listener
    }

    fun setOnStreetViewPanoramaClickListener(listener: OnStreetViewPanoramaClickListener?) {
        panel.setOnClickListener { listener?.onStreetViewPanoramaClick(panoramaCamera) }
    }

    fun setStreetNamesEnabled(enabled: Boolean) {
        streetNamesEnabled = enabled
    }

    /** The location is reported from the main looper, as a loaded panorama would report it. */
    fun setPosition(position: LatLng, radius: Int) {
        handler.post {
            // The reported location is always the exact position given, and radius is ignored,
            // whereas Google's panorama searches that many metres around it.
            val reached = StreetViewPanoramaLocation(position)
            location = reached
            panel.text = "%.5f, %.5f".format(position.latitude, position.longitude)
            changeListener?.onStreetViewPanoramaChange(reached)
        }
    }

    /**
     * The camera changes at once and the listener runs before this returns; duration is ignored,
     * whereas Google's panorama animates over it.
     */
    fun animateTo(camera: StreetViewPanoramaCamera, duration: Long) {
        panoramaCamera = camera
        cameraChangeListener?.onStreetViewPanoramaCameraChange(camera)
    }
}
