/*
 * Plays the game through StreetViewActivity under Robolectric: answers, the intro and level-up
 * dialogs, coin costs, the answer timer, hints, the coins dialog and in-app billing. Private
 * helpers find a showing dialog by its fragment tag, give and confirm the right answer, list the
 * wrong option ids, and pick list rows either by item click or by a simulated finger tap. Each
 * click is followed by idle or passSeconds, so the main looper runs the queued work before
 * anything is asserted.
 */
package vc.rux.guessplace

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.anjlab.android.iab.v3.SkuDetails
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vc.rux.guessplace.storage.LandmarkDatabase
import vc.rux.guessplace.ui.IAP
import vc.rux.guessplace.ui.StreetViewActivity
import vc.rux.guessplace.ui.fragment.CorrectAnswerDialogFragment
import vc.rux.guessplace.ui.fragment.HelloDialogFragment
import vc.rux.guessplace.ui.fragment.LevelUpDialogFragment
import vc.rux.guessplace.ui.fragment.PurchaseDialogFragment
import vc.rux.guessplace.ui.fragment.StreetViewFragment
import vc.rux.guessplace.ui.fragment.presenter.IPurchaseDialogBillingModel
import vc.rux.guessplace.ui.main.MainPresenter

@RunWith(RobolectricTestRunner::class)
class GameplayTest {

    /**
     * Yields null both when no fragment has the tag and when its dialog is no longer showing, so
     * assertNull also covers dismissed dialogs.
     */
    private fun StreetViewActivity.dialog(tag: String): Dialog? =
        (supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.takeIf { it.isShowing }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The second idle, after OK, lets the next question load before the caller continues.
     */
    private fun StreetViewActivity.answerRight() {
        button(model.answerSet.correctAnswerId).performClick()
        idle()
        dialog(CorrectAnswerDialogFragment.FRAGMENT_TAG)!!.findViewById<View>(R.id.dialogPopupOk).performClick()
        idle()
    }

    private fun StreetViewActivity.wrongIds() =
        model.answerSet.options.map { it.id }.filter { it != model.answerSet.correctAnswerId }

    @Test
    fun introShowsOnTheFirstStartOnly() {
        // The second launch reads the first-start flag saved by the first, so the intro does not
        // show again.
        assertNotNull(launch().get().dialog("hello_dialog"))
        assertNull(launch().get().dialog("hello_dialog"))
    }

    @Test
    fun rightAnswersGiveXpAndEveryFifthALevelWithItsBonus() {
        val activity = launch().get()
        val landmark = activity.model.answerSet.correctAnswer

        activity.button(landmark.id).performClick()
        idle()
        val dialog = activity.dialog(CorrectAnswerDialogFragment.FRAGMENT_TAG)!!
        assertEquals(landmark.defaultCityName, dialog.text(R.id.dialogCorrectAnswerLevelCity))
        assertEquals(landmark.defaultCountryName, dialog.text(R.id.dialogCorrectAnswerLevelCountry))
        // The text shows the total XP followed by the gain in brackets.
        assertEquals("50 (+50)", dialog.text(R.id.dialogCorrectAnswerXP))
        // Closing the dialog with back also advances to the next landmark, with its city among the
        // buttons and the panorama moved to it.
        dialog.onBackPressed()
        idle()
        val next = activity.model.answerSet.correctAnswer
        assertTrue(next.id != landmark.id)
        assertTrue(next.defaultCityName in activity.answerButtons.map { it.text })
        var position: LatLng? = null
        (activity.fragmentManager.findFragmentById(R.id.streetviewpanorama) as StreetViewFragment).getLocation().then { position = it }
        assertEquals(next.toLatLng(), position)

        // Three more right answers make four, with no level-up yet. The next one, the fifth, opens
        // the level-up dialog.
        repeat(3) { activity.answerRight() }
        assertNull(activity.dialog(LevelUpDialogFragment.FRAGMENT_TAG))
        activity.answerRight()
        activity.dialog(LevelUpDialogFragment.FRAGMENT_TAG)!!.findViewById<View>(R.id.dialogPopupOk).performClick()
        passSeconds(1)
        assertTrue("Level 2" in activity.toolbar.title.text.toString())
        // Five answers at 50 XP each, plus 100 for the new level: 350.
        assertEquals(5 * 50 + 100, activity.model.gameProgress.xp)
        assertEquals("26", activity.shownCoins)
    }

    @Test
    fun wrongAnswersCostCoinsAndRunningOutOpensThePurchaseDialog() {
        val activity = launch().get()
        val (first, second) = activity.wrongIds()

        activity.button(first).performClick()
        idle()
        assertEquals("Wrong answer!", ShadowToast.getTextOfLatestToast())
        // A wrong answer takes the coins from 25 to 22, disables that button and counts one
        // failure for the landmark.
        assertEquals("22", activity.shownCoins)
        assertFalse(activity.button(first).isEnabled)
        assertEquals(1, activity.getSharedPreferences(LandmarkDatabase.PREF_NAME_FAILED, 0).getInt(first, 0))

        // With 2 coins, the wrong answer would cost more than is left, so the coins stop at 0 and
        // the purchase dialog opens.
        activity.model.gameProgress.coins = 2
        activity.button(second).performClick()
        idle()
        assertEquals(0, activity.model.gameProgress.coins)
        val purchase = activity.dialog("runofcoins")!!
        // The OK button is hidden and back leaves the dialog open, so it cannot be closed this
        // way.
        assertEquals(View.GONE, purchase.findViewById<View>(R.id.dialogPopupOk).visibility)
        assertEquals(activity.getString(R.string.dialogPurchaseRunOfCoins), purchase.text(R.id.dialogPurchaseIntro))
        purchase.onBackPressed()
        idle()
        assertTrue(purchase.isShowing)
    }

    @Test
    fun timerRunsOnceThePanoramaHasLoadedAndStopsWithTheActivity() {
        val controller = launch()
        // After 6 s the progress is 0.1, so the round runs for about 60 s.
        val timer = (controller.get().presenter as MainPresenter).timer
        passSeconds(6)
        val progress = timer.progress
        assertEquals(0.1, progress, 0.01)
        assertTrue(controller.get().findViewById<android.widget.ProgressBar>(R.id.timerProgress).progress > 0)

        // While paused, 6 s passes without progress. After resume, another 6 s gives 0.2.
        controller.pause()
        passSeconds(6)
        assertEquals(progress, timer.progress, 0.0)
        controller.resume()
        passSeconds(6)
        assertEquals(0.2, timer.progress, 0.01)
        // Setting isPaused to false explicitly keeps the timer running, so 6 s more gives 0.3.
        timer.isPaused = false
        passSeconds(6)
        assertEquals(0.3, timer.progress, 0.01)
    }

    private fun StreetViewActivity.pickRow(tag: String, position: Int) {
        // performItemClick calls the list's item listener directly, whether or not the row is
        // enabled.
        dialog(tag)!!.findViewById<ListView>(if (tag == "hintsdialog") R.id.dialogHintList else R.id.dialogPurchaseList)
            .performItemClick(null, position, 0)
        idle()
    }

    /** Touches a row as a finger would, so the list itself decides whether the row takes clicks. */
    private fun ListView.tap(position: Int) {
        // The touch lands at the row's centre: half its width across, and its top plus half its
        // height down. A second of clock time then lets any delayed click handling run.
        val row = getChildAt(position)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            dispatchTouchEvent(MotionEvent.obtain(0, 0, it, row.width / 2f, row.top + row.height / 2f, 0))
        }
        passSeconds(1)
    }

    private fun StreetViewActivity.purchaseRows() = dialog("runofcoins")!!.findViewById<ListView>(R.id.dialogPurchaseList)
        .let { list -> (0 until list.adapter.count).map { (list.adapter.getItem(it) as PurchaseDialogFragment.PurchaseOptionsAbstract) } }

    @Test
    fun hintsTakeTheirCoinsAndDisableWrongAnswersOrAskForCoins() {
        val activity = launch().get()
        val wrong = activity.wrongIds()

        activity.toolbar.hint.performClick()
        idle()
        // Hint row 0 costs 5 coins (25 to 20) and disables two wrong answers.
        activity.pickRow("hintsdialog", 0)
        assertEquals(20, activity.model.gameProgress.coins)
        assertEquals(2, wrong.count { !activity.button(it).isEnabled })

        activity.toolbar.hint.performClick()
        idle()
        // After two are hidden, a real tap on row 0 charges nothing. Row 1 then costs 7 (20 to
        // 13), disables every wrong answer and leaves the right one enabled.
        activity.dialog("hintsdialog")!!.findViewById<ListView>(R.id.dialogHintList).tap(0)
        assertEquals(20, activity.model.gameProgress.coins)
        activity.pickRow("hintsdialog", 1)
        assertEquals(13, activity.model.gameProgress.coins)
        assertTrue(wrong.none { activity.button(it).isEnabled })
        assertTrue(activity.button(activity.model.answerSet.correctAnswerId).isEnabled)

        // With 4 coins, row 0 (cost 5) charges nothing and opens the purchase dialog instead.
        activity.model.gameProgress.coins = 4
        activity.toolbar.hint.performClick()
        idle()
        activity.pickRow("hintsdialog", 0)
        assertEquals(4, activity.model.gameProgress.coins)
        assertNotNull(activity.dialog("runofcoins"))
    }

    @Test
    fun coinsDialogSharesOncePerDayRatesOnceAndStartsOver() {
        val controller = launch()
        val activity = controller.get()
        activity.answerRight()
        val coinsContainer = activity.toolbar.coinsContainer

        coinsContainer.performClick()
        idle()
        assertEquals(activity.getString(R.string.dialogPurchaseString), activity.dialog("runofcoins")!!.text(R.id.dialogPurchaseIntro))
        // Sharing raises the coins to 45 and starts a chooser. After the lifecycle round trip, the
        // share row is gone.
        activity.pickRow("runofcoins", activity.purchaseRows().indexOfFirst { it is PurchaseDialogFragment.ShareApp })
        assertEquals(45, activity.model.gameProgress.coins)
        assertEquals(android.content.Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        controller.pause().stop().restart().start().resume()
        idle()

        coinsContainer.performClick()
        idle()
        assertTrue(activity.purchaseRows().none { it is PurchaseDialogFragment.ShareApp })
        // Rating raises the coins to 65 and opens a market link, after which the rate row is gone.
        activity.pickRow("runofcoins", activity.purchaseRows().indexOfFirst { it is PurchaseDialogFragment.Rate5StarFreeOption })
        assertEquals(65, activity.model.gameProgress.coins)
        assertEquals("market", shadowOf(activity).nextStartedActivity.data!!.scheme)

        coinsContainer.performClick()
        idle()
        assertTrue(activity.purchaseRows().none { it is PurchaseDialogFragment.Rate5StarFreeOption })
        // Starting over needs the confirm dialog's positive button. It resets the coins to 25, the
        // guessed count to 0 and the level to 1.
        activity.pickRow("runofcoins", activity.purchaseRows().indexOfFirst { it is PurchaseDialogFragment.StartOver })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(25, activity.model.gameProgress.coins)
        assertEquals(0, activity.model.landmarkService.totalGuessed)
        assertTrue("Level 1" in activity.toolbar.title.text.toString())
    }

    /** The test plays Google Play's billing service: it lists the products and confirms each purchase. */
    class PaidBillingDialog : PurchaseDialogFragment() {
        /**
         * Stands in for the billing service. Init reports ready at once, every product is listed
         * at 0.99 EUR, and purchase confirms the product synchronously before returning true.
         */
        override val billingModel = object : IPurchaseDialogBillingModel {
            override fun init(activity: Activity) = billingHandler.onBillingInitialized()
            override fun getPurchaseListingDetails(itemIds: List<String>) = itemIds.map {
                SkuDetails(JSONObject(mapOf("productId" to it, "title" to it, "description" to it,
                    "price_currency_code" to "EUR", "price_amount_micros" to 990000, "price" to "0.99 EUR")))
            }
            override fun purchase(activity: FragmentActivity, itemId: String) =
                true.also { billingHandler.onProductPurchased(itemId, null) }
            override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
            override fun release() = Unit
            override fun isAvailable(activity: Activity) = true
            override fun consumePurchase(productId: String) = true
        }
    }

    @Test
    fun inAppPurchaseCreditsOnlyWhatTheBillingServiceConfirms() {
        val activity = launch().get()
        activity.toolbar.coinsContainer.performClick()
        idle()
        // In the default dialog, picking an in-app row credits nothing, so the coins stay at 25.
        activity.pickRow("runofcoins", activity.purchaseRows().indexOfFirst { it is PurchaseDialogFragment.InAppPurchase })
        assertEquals(25, activity.model.gameProgress.coins)
        activity.dialog("runofcoins")!!.dismiss()
        idle()

        // Shown under the same tag so that purchaseRows finds it. Its dismissal hands the chosen
        // item to the presenter, as the activity's own dialog would.
        PaidBillingDialog().apply {
            arguments = PurchaseDialogFragment.bundleArguments(false, null)
            onDialogDismissed { activity.presenter.onPurchaseItemSelected(it) }
        }.show(activity.supportFragmentManager, "runofcoins")
        idle()
        // The rows are polled for up to 5 s, sleeping and idling, until every in-app row has its
        // details. The assert fails the test if the deadline passes.
        val deadline = System.currentTimeMillis() + 5000
        while (activity.purchaseRows().filterIsInstance<PurchaseDialogFragment.InAppPurchase>().any { it.skuDetails == null }) {
            assertTrue(System.currentTimeMillis() < deadline)
            Thread.sleep(10)
            idle()
        }
        activity.pickRow("runofcoins", activity.purchaseRows().indexOfFirst { (it as? PurchaseDialogFragment.InAppPurchase)?.iap == IAP.C200 })
        // The confirmed C200 product adds 200 coins: 25 + 200 = 225.
        assertEquals(225, activity.model.gameProgress.coins)
    }
}
