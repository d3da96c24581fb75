// Stand-in for Google's Street View fragment: a plain panel that shows the panorama's position.
package com.google.android.gms.maps

import android.app.Fragment
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

open class StreetViewPanoramaFragment : Fragment() {

    private var panorama: StreetViewPanorama? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setBackgroundColor(Color.DKGRAY)
            setTextColor(Color.WHITE)
            panorama = StreetViewPanorama(this)
        }

    fun getStreetViewPanoramaAsync(callback: (StreetViewPanorama) -> Unit) {
        // Calls back at once, or never before onCreateView; Google's fragment calls back once the
        // panorama is ready.
        panorama?.let(callback)
    }
}
