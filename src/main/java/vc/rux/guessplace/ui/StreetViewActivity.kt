/*
 * Hosts the main game screen: on creation it injects a view delegate, presenter, model and
 * analytics through a presentation component, then forwards lifecycle callbacks to the delegate
 * and presenter. It grants daily coins when it is opened or re-opened from the free-coins
 * notification, checks Google Play services on each resume, and passes activity results on to its
 * fragments.
 */
package vc.rux.guessplace.ui

import android.content.Intent
import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import javax.inject.Inject
import vc.rux.guessplace.GameplayConstants
import vc.rux.guessplace.R
import vc.rux.guessplace.di.PresentationModule
import vc.rux.guessplace.di.appComponent
import vc.rux.guessplace.misc.IAnalytics
import vc.rux.guessplace.notification.Notifications
import vc.rux.guessplace.ui.main.IMainModel
import vc.rux.guessplace.ui.main.IMainPresenter
import vc.rux.guessplace.ui.main.IMainView
import vc.rux.guessplace.ui.view.MyToolbar
import vc.rux.kotan.toastLong
import androidx.appcompat.app.AppCompatActivity

class StreetViewActivity : AppCompatActivity() {

    @Inject internal lateinit var viewDelegate:IMainView
    @Inject internal lateinit var presenter:IMainPresenter
    @Inject internal lateinit var model:IMainModel

    @Inject internal lateinit var analytics: IAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        // Injection must come before viewDelegate.onCreate and presenter.onStart, because reading
        // those lateinit fields earlier throws UninitializedPropertyAccessException.
        appComponent
                .newPresentationComponent(PresentationModule(this))
                .inject(this)
        viewDelegate.onCreate()
        presenter.onStart()
        supportActionBar?.setDisplayShowCustomEnabled(true)
        // Reading toolbar here creates the MyToolbar through its lazy delegate on first use.
        supportActionBar?.setCustomView(toolbar)
        init()
        // Covers a launch straight from the notification, while onNewIntent covers an intent
        // delivered to an activity that already exists.
        checkDailyClaim(intent)

        // Only prints the back stack entry count to standard output on each change.
        supportFragmentManager.addOnBackStackChangedListener {
            println("StubAna ${supportFragmentManager.backStackEntryCount}")
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkDailyClaim(intent)
    }

    private fun checkGmsVersion() {
        GoogleApiAvailability.getInstance().let {
            val status = it.isGooglePlayServicesAvailable(this)
            // Nothing happens on SUCCESS. A status the user can fix gets the system dialog with
            // request code 0, and cancelling it shows the update toast. Any other status shows the
            // toast straight away.
            if(status != ConnectionResult.SUCCESS) {
                if(it.isUserResolvableError(status)) {
                    it.showErrorDialogFragment(this, status, 0) {
                        toastLong(this@StreetViewActivity, getString(R.string.updateGoogleServices))
                    }
                }
                else {
                    toastLong(this, getString(R.string.updateGoogleServices))
                }
            }
        }

    }

    // Grants the daily coins when opened from the gift notification, then reschedules it
    private fun checkDailyClaim(intent: Intent?) {
        val incentives = appComponent.incentives
        val notifications = Notifications(this@StreetViewActivity)
        // A null intent or a missing extra makes the left side null, so no coins are granted.
        if(intent?.getStringExtra(Notifications.EXTRA_FROM) == Notifications.EXTRA_FROM_FREE_COINS) {
            // Coins are granted only while canClaim is true.
            if(incentives.canClaim) {
                incentives.updateCoinsClaimed()
                // updateCoinsClaimed runs before the coin change, and COINS_GET_NEW_DAY is both
                // the amount added and the number shown in the toast.
                model.gameProgress.changeCoins(GameplayConstants.COINS_GET_NEW_DAY)
                analytics.send("Notification", "Open")
                toastLong(this@StreetViewActivity, "Claimed ${GameplayConstants.COINS_GET_NEW_DAY} coins")
            }
        }
        // Runs on every call, whether or not coins were granted, so each create or new intent
        // reschedules the daily notification.
        notifications.scheduleNotificationDailyClaim()
    }

    private fun initAds() {

    }

    private fun subscribeObservables() {
    }

    val toolbar: MyToolbar by lazy {
        MyToolbar(this)
    }

    private fun init() {
        supportActionBar?.elevation = 0f
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if(hasFocus) {
            // Fires every time focus returns, for example after a dialog closes, so the same
            // screen may be logged several times.
            analytics.logScreen(this)
        }
    }

    override fun onResume() {
        super.onResume()
        viewDelegate.onResume()
        presenter.onResume()
        // Play services are checked again on each resume, so the dialog or toast can reappear
        // after the user comes back from elsewhere.
        checkGmsVersion()
    }

    override fun onPause() {
        super.onPause()
        viewDelegate.onPause()
        presenter.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Only the presenter receives onStop and only the delegate receives onDestroy.
        presenter.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewDelegate.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwards every result to each attached fragment, whatever its request code. The safe
        // call skips null entries in the list.
        supportFragmentManager.fragments.forEach {
            it?.onActivityResult(requestCode, resultCode, data)
        }
    }

}
