// Stand-in for Google's Street View model classes (the renderer lives in Google Play services, absent here).
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)

data class StreetViewPanoramaLocation(val position: LatLng)

data class StreetViewPanoramaCamera(val zoom: Float, val tilt: Float, val bearing: Float) {
    class Builder(private var camera: StreetViewPanoramaCamera) {
        fun bearing(bearing: Float) = apply { camera = camera.copy(bearing = bearing) }

        fun build() = camera
    }
}
