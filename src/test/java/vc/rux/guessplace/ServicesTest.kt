/*
 * Robolectric tests of the services around the game: the Play services error dialog and its toast,
 * analytics sent to Google Analytics, Firebase and Facebook, the landmark data and its
 * translations, the country and city helpers, and the game font. The analytics checks read what
 * the stub clients under stubs recorded, so nothing leaves the machine. Most tests first launch an
 * activity. The analytics test also captures System.err while it logs and restores it afterwards.
 */
package vc.rux.guessplace

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import vc.rux.guessplace.di.LandmarkDataModule
import vc.rux.guessplace.misc.HubAnalytics
import vc.rux.guessplace.misc.IAnalytics
import vc.rux.guessplace.misc.Payload
import vc.rux.guessplace.misc.activityFontEnhancer
import vc.rux.guessplace.misc.getFont

@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    @Test
    fun withoutPlayServicesTheLibraryErrorDialogShowsAndCancellingItToasts() {
        val activity = launch().get()
        // The cast throws when no fragment has this tag, so the lookup also checks that the dialog
        // was added.
        val errorDialog = activity.supportFragmentManager.findFragmentByTag("GooglePlayServicesErrorDialog") as DialogFragment
        assertTrue(errorDialog.dialog!!.isShowing)
        errorDialog.dialog!!.cancel()
        idle()
        // The expected text is read from the activity's own resources, so the check holds in any
        // locale.
        assertEquals(activity.getString(R.string.updateGoogleServices), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun analyticsReachEveryBackendInOrder() {
        val calls = mutableListOf<String>()
        fun backend(name: String) = object : IAnalytics {
            override fun logEvent(eventName: String, payload: Payload) {
                calls += "$name:$eventName"
            }
        }
        // The two backends, a and b, show that HubAnalytics calls each backend in the order given,
        // passing the action as the event name.
        HubAnalytics(backend("a"), backend("b")).send("Game", "Start")
        assertEquals(listOf("a:Start", "b:Start"), calls)

        val activity = launch().get()
        val log = ByteArrayOutputStream()
        val err = System.err
        // Autoflush is on so each line reaches the buffer before it is read; finally puts the old
        // stream back even when a call throws.
        System.setErr(PrintStream(log, true))
        try {
            with(GeoApp.instance.analytics) {
                send("Game", "Start")
                logEvent("tap", "label" to "coins")
                logEvent("open", mapOf("category" to "Menu"))
                sendPurchase("coins_100", 100, "order-1", 0.99, "EUR")
                sendError("broken", null)
                logScreen(activity)
            }
        } finally {
            System.setErr(err)
        }
        // The whole log is the assertion message, so a failure prints what was written.
        assertTrue(log.toString(), listOf("Start: {category=Game}", "tap: {label=coins}", "open: {category=Menu}").all { it in log.toString() })

        // The newest tracker holds the latest hits, one for each of the six calls above; a key a
        // hit lacks reads as null, as with the error and screen hits.
        val hits = GoogleAnalytics.getInstance(activity).trackers.last().hits.takeLast(6)
        assertEquals(listOf("Game", null, "Menu", "Purchase Dialog", null, null), hits.map { it["category"] })
        assertEquals(listOf("Start", "tap", "open", "IAP - finished", null, null), hits.map { it["action"] })
        assertEquals(listOf(null, "coins", null, "coins_100", null, null), hits.map { it["label"] })
        assertEquals("EUR", hits[3]["&cu"])
        assertEquals("broken", hits[4]["description"])
        // The tracker stub adds screen from its screen name at send time, so logScreen must set
        // the name before it sends this hit.
        assertEquals("vc.rux.guessplace.ui.StreetViewActivity", hits[5]["screen"])

        val firebase = FirebaseAnalytics.getInstance(activity)
        // Five, not six, because the screen goes to setCurrentScreen and is kept as currentScreen,
        // not as an event.
        val events = firebase.events.takeLast(5)
        assertEquals(listOf("Start", "tap", "open", "purchase", "error"), events.map { it.first })
        assertEquals("coins", events[1].second.getString("label"))
        assertEquals("EUR", events[3].second.getString("currency"))
        assertEquals("StreetViewActivity" to null, firebase.currentScreen)

        assertTrue(FacebookSdk.isInitialized)
        assertTrue("activateApp" to activity.packageName in AppEventsLogger.events)
    }

    @Test
    fun landmarkDataLoadsWithLanguagesAndFallbacks() {
        val landmarks = LandmarkDataModule().provideLandmarkList(GeoApp.instance).associateBy { it.id }
        // associateBy keeps one entry per id, so a repeated id would collapse and lower this
        // count.
        assertEquals(13, landmarks.size)
        assertTrue(landmarks.values.all { it.lat in -90.0..90.0 && it.lng in -180.0..180.0 && it.defaultCityName.isNotEmpty() })

        val eiffel = landmarks.getValue("eiffel_tower")
        assertEquals(LatLng(48.85837, 2.294481), eiffel.toLatLng())
        assertEquals(10, eiffel.order)
        assertEquals("Париж" to "Франция", eiffel.getCity("rus") to eiffel.getCountry("rus"))
        // Spanish is expected to give the plain Paris and France, the fallback case of this test.
        assertEquals("Paris" to "France", eiffel.getCity("spa") to eiffel.getCountry("spa"))
        val gate = landmarks.getValue("brandenburg_gate")
        assertEquals("Berlin" to "Deutschland", gate.getCity("deu") to gate.getCountry("deu"))
    }

    @Test
    fun placeHelpersReadCountriesCoordinatesAndCities() {
        val france = countries.getValue("fr")
        assertEquals("France", france.name)
        assertTrue(countries.getRandom() in countries.values)
        val places = setOf(LatLng(48.85837, 2.294481), LatLng(43.296482, 5.36978), LatLng(45.764043, 4.835659))
        // Ten draws make it likely that a pick outside the three French places would show up.
        repeat(10) { assertTrue(france.getCoordinates().getRandom() in places) }

        // Ten are asked for, yet the set holds just these five, and the passed Paris is absent;
        // comparing as sets ignores order and repeats.
        assertEquals(setOf("Rome", "London", "Tokyo", "Berlin", "Sydney"),
            LocationResolverService().randomPlaces(10, "Paris").toSet())
    }

    @Test
    @Config(qualifiers = "ru")
    fun citiesComeInTheDeviceLanguage() {
        // Under the ru qualifier the names come back in Russian, and the city to leave out is also
        // given in Russian.
        assertEquals(setOf("Париж", "Лондон", "Токио", "Берлин", "Сидней"),
            LocationResolverService().randomPlaces(10, "Рим").toSet())
    }

    @Test
    fun gameFontGoesOnEveryTextOfTheScreen() {
        val activity: Activity = launch().get()
        activityFontEnhancer(activity)
        val font = getFont(activity)
        assertNotNull(font)
        fun texts(view: View): List<TextView> = when (view) {
            is TextView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Collects every TextView under the content root. At least four must be found, so a screen
        // with no text cannot pass, and === requires the very object that getFont returned.
        val all = texts(activity.findViewById(android.R.id.content))
        assertTrue(all.size >= 4 && all.all { it.typeface === font })
    }
}
