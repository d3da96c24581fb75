/*
 * Wraps a Street View panorama and hands it out through a promise fed by a replay subject, so
 * calls made before the panorama is ready wait for it. onViewCreated requests the panorama,
 * publishes it and attaches listeners, then init queues setup and touch handling on it. The
 * isLoading flag is set on each setPosition and cleared on the next location change, telling
 * onLoadingChanged only about real changes. A timer loop runs from onResume until onPause and
 * turns the camera while rotation is set.
 */
package vc.rux.guessplace.ui.fragment

import android.os.Bundle
import android.view.View

import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.StreetViewPanoramaFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.StreetViewPanoramaCamera
import com.google.android.gms.maps.model.StreetViewPanoramaLocation
import com.q42.rxpromise.Promise

import kotlin.properties.Delegates

import org.jetbrains.anko.onTouch

import rx.subjects.ReplaySubject
import rx.subscriptions.CompositeSubscription

class StreetViewFragment : StreetViewPanoramaFragment() {

    /**
     * Called only when isLoading actually changes, with the new value.
     */
    var onLoadingChanged: ((loading: Boolean) -> Unit)? = null

    private lateinit var rootView: View

    /**
     * Replays the single panorama to later subscribers, so the promise resolves even if it is read
     * after the emit.
     */
    private val panoramaSubject = ReplaySubject.create<StreetViewPanorama>()
    private var rotation = false
    var timerEnabled = false
    val subscriptions = CompositeSubscription()

    var panorama: Promise<StreetViewPanorama>

    init {
        panorama = Promise.from(panoramaSubject)
    }

    /**
     * Starts true, so setting true again is silent, while true to false fires the callback with
     * false.
     */
    var isLoading by Delegates.observable(true) { _, old, new -> if (old != new) onLoadingChanged?.invoke(new) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        isLoading = true
        getStreetViewPanoramaAsync { streetView ->
            println("%%%%%%%% got panorama @ getStreetViewPanoramaAsync $streetView")
            // Emitting and then completing resolves the promise, which runs any callbacks already
            // queued by init, setPosition or the timer.
            panoramaSubject.onNext(streetView)
            panoramaSubject.onCompleted()
            streetView.setOnStreetViewPanoramaCameraChangeListener(panoramaMoved)
            streetView.setOnStreetViewPanoramaClickListener(panoramaTouched)
            streetView.setOnStreetViewPanoramaChangeListener {
                println("%%%%%%%% got panorama @ setOnStreetViewPanoramaChangeListener$streetView")
                stopRotating()
            }
            // A new location ends rotation and clears the loading flag.
            streetView.setOnStreetViewPanoramaChangeListener {
                println("%%%%%%%% got panorama @ setOnStreetViewPanoramaChangeListener$streetView")
                stopRotating()
                onPanoramaChangedLocation(it)
            }
        }
        init()
    }

    fun onPanoramaChangedLocation(it: StreetViewPanoramaLocation) {
        if (isLoading) isLoading = false
    }

    private fun init() {
        println("%%%%%%%% init $panorama")
        panorama.then { println("%%%%%%%% got panorama1: $it") }
        panorama.then { println("%%%%%%%% got panorama2: $it") }
        panorama.then {

            println("%%%%%%%% subscribe got panorama4: $it")
            it.setStreetNamesEnabled(false)
        }
        // Returning true marks the touch as handled.
        rootView.onTouch { v, event ->
            println("%%% onTouch $event")
            rotation = false
            true
        }
    }

    override fun onResume() {
        super.onResume()
        timerEnabled = true
        // Schedules the first tick on the UI thread, and each later tick re-posts itself.
        rootView.post(timer)
    }

    // Re-posts itself every 130 ms while enabled and turns the camera when rotation is on
    val timer = object : Runnable {
        override fun run() {
            if (!timerEnabled) return
            panorama.then { onTimer(it) }
            rootView.postDelayed(this, 130)
        }

        fun onTimer(panorama: StreetViewPanorama) {
            if (rotation) {
                // For example, a bearing of 90 animates to 93 over 100 ms, which is inside one 130
                // ms period.
                panorama.animateTo(StreetViewPanoramaCamera.Builder(panorama.panoramaCamera).bearing(panorama.panoramaCamera.bearing + 3).build(), 100)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The timer loop exits at its next run; onResume restarts it.
        timerEnabled = false
    }

    /**
     * Waits for the panorama, and the radius is passed straight to the panorama's setPosition with
     * a default of 10000.
     */
    fun setPosition(position: LatLng, radius: Int = 10000) = panorama.then {
        isLoading = true
        println("%%%%%%%%%%% setPosition ----------------------------- $position")
        it.setPosition(position, radius)
        rotation = false
    }

    /**
     * Gives null while the panorama has no location.
     */
    fun getLocation() = panorama.map { it.location?.position }

    fun stopRotating() {
        rotation = false
    }

    val panoramaTouched = StreetViewPanorama.OnStreetViewPanoramaClickListener {
        println("%%% OnStreetViewPanoramaClick $it")
        stopRotating()
    }

    val panoramaMoved = StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener { }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
    }

}
