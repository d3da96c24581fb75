/*
 * Shows a dialog that lists ways to get coins: free options such as sharing, rating and starting
 * over, plus one in-app purchase row per IAP value, all rendered by FreeOptionsAdapter in a
 * ListView. Billing runs through an IPurchaseDialogBillingModel that reports to billingHandler.
 * onCreate initializes the model when it is available, and initialization fetches the product
 * listing off the main thread. The listing then goes to onInventoryListingReady, which writes
 * prices into the purchase rows. Tapping a row logs an event and calls that option's apply, which
 * usually closes the dialog with the option as its result; purchase rows close only from
 * onProductPurchased. Arguments travel as a Parcelable Params built by newInstance.
 */
package vc.rux.guessplace.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.SkuDetails
import com.anjlab.android.iab.v3.TransactionDetails
import com.facebook.appevents.AppEventsLogger

import java.math.BigDecimal
import java.util.Calendar
import java.util.Currency
import java.util.GregorianCalendar
import java.util.Locale

import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.slf4j.Logger
import org.slf4j.LoggerFactory

import vc.rux.guessplace.GameplayConstants
import vc.rux.guessplace.GeoApp
import vc.rux.guessplace.R
import vc.rux.guessplace.misc.IAnalytics
import vc.rux.guessplace.misc.openMarket
import vc.rux.guessplace.misc.openShareDialog
import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.ui.IAP
import vc.rux.guessplace.ui.fragment.presenter.GooglePurchaseDialogBillingModel
import vc.rux.guessplace.ui.fragment.presenter.IPurchaseDialogBillingModel

open class PurchaseDialogFragment : FancyDialogFragment<PurchaseDialogFragment.PurchaseOptionsAbstract>() {
    /**
     * Read lazily from the arguments under KEY_PARAMS; the !! means the fragment must get its
     * arguments from newInstance or bundleArguments, or the first access throws.
     */
    private val params: Params by lazy { requireArguments().getParcelable<Params>(KEY_PARAMS)!! }
    private val state
        get() = params.state
    /**
     * Inflated once on first access, without a parent view.
     */
    override val content: View by lazy {
        inflater.inflate(R.layout.dialog_purchase, null)
    }
    /**
     * Assigned in afterDialogCreated; the billing callbacks read it, so it must be set before they
     * run.
     */
    private lateinit var adapter: FreeOptionsAdapter
    /**
     * Open so a subclass can supply another model; first touched in onCreate, where it is built
     * with billingHandler.
     */
    open val billingModel: IPurchaseDialogBillingModel by lazy {
        GooglePurchaseDialogBillingModel(
            IAP.playKey,
            billingHandler
        )
    }
    protected val billingHandler = object : BillingProcessor.IBillingHandler {
        override fun onBillingInitialized() {
            // The listing is fetched on a background thread, then handed to
            // onInventoryListingReady on the UI thread because that method changes the adapter.
            doAsync {
                try {
                    val listing = billingModel.getPurchaseListingDetails(ArrayList(IAP.allIds))
                    log.info("onBillingInitialized {} ", listing)
                    uiThread {
                        onInventoryListingReady(listing)
                    }
                } catch (e: Throwable) {
                    log.warn("onBillingInitialized failed due to", e)
                    // On failure only a warning is logged, and purchase rows keep their titles
                    // without prices.
                    uiThread { }
                }
            }
        }

        override fun onProductPurchased(productId: String, details: TransactionDetails?) {
            // The match uses skuDetails.productId, so a row is found only after the listing filled
            // it in; otherwise iap is null, the reported coins, price and currency are null, and
            // close receives null.
            val iap = adapter.findIapOption(productId)
            log.info("onProductPurchased: {}, coins: {}", productId, iap?.coins)
            val skuDetails: SkuDetails? = iap?.skuDetails

            // Consume the purchase in the background
            doAsync {
                // Consumption is not awaited, so the dialog closes before it finishes.
                val consume = billingModel.consumePurchase(productId)
                log.info("onProductPurchased: consumed product successfully: {}", consume)
            }



            // Reporting errors are caught so that they cannot keep the dialog from closing.
            try {
                analytics.send("Purchase Dialog", "IAP - finished")
                analytics.sendPurchase(
                    productId,
                    iap?.coins,
                    details?.orderId,
                    skuDetails?.priceValue,
                    skuDetails?.currency
                )

                // Report the purchase to Facebook; failures are ignored
                runCatching { Currency.getInstance(skuDetails?.currency?.toUpperCase(Locale.ENGLISH)) }.getOrNull()?.let { currency: Currency ->
                    runCatching {
                        AppEventsLogger.newLogger(activity).logPurchase(
                            BigDecimal.valueOf(skuDetails?.priceValue ?: 0.0),
                            currency
                        )
                    }
                }

            } catch (e: Throwable) {
                log.error("onProductPurchased: error sending report data", e)
            }
            log.info("onProductPurchased: closing the dialog with result: {}", iap)

            close(iap)
        }

        // Errors are only logged and reported; the dialog stays open.
        override fun onBillingError(errorCode: Int, error: Throwable?) {
            log.error("onBillingError: Got error $errorCode", error)
            analytics.sendError("Can't finish IAP because of error $errorCode", error)
        }

        override fun onPurchaseHistoryRestored() {
            log.info("onPurchaseHistoryRestored")
        }

    }

    /**
     * Opened because the player ran out of coins means no dismiss button.
     */
    override val hasDismissButton: Boolean
        get() = !params.runOfCoins

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When billing is unavailable the model is never initialized, so no listing arrives and
        // purchase rows show no price.
        if (billingModel.isAvailable(requireActivity())) {
            billingModel.init(requireActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        GeoApp.instance.analytics.logScreen(requireActivity(), this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The billing model sees activity results first; the default handling runs only when it
        // returns false.
        if(billingModel.handleActivityResult(requestCode, resultCode, data) == false) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        billingModel.release()
        super.onDestroy()
    }

    /**
     * A null listing leaves the rows unchanged; a product missing from a non-null listing gets
     * null skuDetails, clearing any earlier price.
     */
    fun onInventoryListingReady(inventory: List<SkuDetails>?) {
        if (inventory == null)
            return

        // If productIds repeat, associateBy keeps the last entry.
        val details: Map<String?, SkuDetails> = inventory.associateBy { it.productId }
        adapter.options.forEach { if (it is InAppPurchase) it.skuDetails = details[it.iap.id] }
        adapter.notifyDataSetChanged()
    }

    /**
     * The OK button acts as cancel and closes with no option.
     */
    override fun onOkClick() {
        analytics.send("Purchase Dialog", "Canceled")
        close()
    }

    inner class ShareApp : PurchaseOptionsAbstract(
        R.drawable.ic_share,
        R.string.purchaseDialogOptionShare,
        GameplayConstants.COINS_GET_SHARE_APP
    ) {
        /**
         * Captured when the option is created and compared with the stored day.
         */
        val today: Int = GregorianCalendar().get(Calendar.DAY_OF_YEAR)

        override val isVisible: Boolean
            get() {
                // The default 0 never equals a day of year, which starts at 1, so the option shows
                // until the first share.
                return prefs.getInt("lastShared", 0) != today
            }

        override fun apply() {
            // Stored before the share sheet opens, so the option is hidden on later openings even
            // if the share is abandoned.
            prefs.edit().putInt("lastShared", today).apply()
            openShareDialog(requireActivity(), "I'm playing «Guess City 360» android game \uD83C\uDF06 \uD83C\uDFD9 \uD83C\uDFAE")

            // log shared option plotting
            analytics.send("Purchase Dialog", "Share App Once")

            close(this)
        }
    }

    inner class Rate5StarFreeOption :
        PurchaseOptionsAbstract(
            R.drawable.ic_5star,
            R.string.purchaseDialogOption5Stars,
            GameplayConstants.COINS_GET_RATE_APP
        ) {
        override val isVisible: Boolean
            get() {
                // The flag is set on tap, whether or not a review is actually left, so the option
                // appears until its first use.
                return !prefs.getBoolean("rate5stars", false)
            }

        override fun apply() {
            openMarket(activity!!)

            // log 5star plotting
            analytics.send("Purchase Dialog", "5 star review")
            prefs.edit().putBoolean("rate5stars", true).apply()

            close(this)
        }
    }

    inner class RewardedVideo :
        PurchaseOptionsAbstract(
            R.drawable.ic_video,
            R.string.purchaseDialogOptionRewardedVideo,
            GameplayConstants.COINS_GET_REWARDED_VIDEO
        ) {

        override val isVisible: Boolean
            get() {
                // Always false, so the adapter filters this option out.
                return false
            }

        override fun apply() {
            analytics.send("Purchase Dialog", "Rewarded video")
            close(this)
        }
    }

    inner class StartOver :
        PurchaseOptionsAbstract(
            R.drawable.ic_start_over,
            R.string.purchaseDialogOptionRestartGame,
            GameplayConstants.COINS_DEFAULT
        ) {

        override val isVisible: Boolean
            get() {
                return true
            }

        override fun apply() {
            analytics.send("Purchase Dialog", "Start over")
            // Only the positive button closes the dialog with this option; the negative one just
            // logs, leaving the dialog open.
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.purchaseDialogRestartGameAlertTitle)
                .setMessage(R.string.purchaseDialogRestartGameAlertContent)
                .setNegativeButton(
                    R.string.purchaseDialogRestartGameAlertNo,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            analytics.send("Purchase Dialog", "Start over - canceled")
                        }
                    })
                .setPositiveButton(
                    R.string.purchaseDialogRestartGameAlertYes,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            analytics.send("Purchase Dialog", "Start over - confirmed")
                            // The qualified this is needed because a plain this here is the click
                            // listener.
                            close(this@StartOver)
                        }
                    })
                .show()
        }
    }

    /**
     * The empty name passed to the base class is never shown, since name is overridden below.
     */
    inner class InAppPurchase(val iap: IAP) :
        PurchaseOptionsAbstract(R.drawable.ic_card, name = "", coins = iap.coins) {

        /**
         * Makes getView draw this row's title in black.
         */
        override val isSpecial: Boolean = true

        var skuDetails: SkuDetails? = null

        override val name: String
            get() = iap.title.let {
                if (skuDetails != null)
                    "$it<br/><small><font color='gray'>(${skuDetails?.priceText})</font></small>"
                else
                    it
            }

        /**
         * Does not close; the dialog closes from onProductPurchased once the purchase succeeds.
         */
        override fun apply() {
            analytics.send("Purchase Dialog", "IAP ${iap.id} selected")
            billingModel.purchase(requireActivity(), iap.id)
        }

        override val isVisible: Boolean
            get() = true
    }

    /**
     * The local convertView in getView shadows the parameter.
     */
    @Suppress("NAME_SHADOWING")
    inner class FreeOptionsAdapter(val inflater: LayoutInflater) : BaseAdapter() {
        /**
         * Fixed when the adapter is built: the four free options, then one row per IAP value in
         * declared order, filtered by isVisible once; later visibility changes show only in a new
         * adapter.
         */
        val options = listOf<PurchaseOptionsAbstract>(
            ShareApp(),
            Rate5StarFreeOption(),
            RewardedVideo(),
            StartOver()
        ).plus(IAP.values().map { InAppPurchase(it) }).filter { it.isVisible }

        override fun getCount(): Int {
            return options.size
        }

        override fun getItem(position: Int): PurchaseOptionsAbstract {
            return options.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A new row is inflated on every call, and the recycled view is not reused.
            val convertView = inflater.inflate(R.layout.dialog_purchase_row, parent, false)
            val item = getItem(position)

            convertView.setEnabled(item.isEnabled)
            convertView.setTag(item.coins)

            // Rows are never reused, so non-special rows need no color reset.
            if (item.isSpecial) {
                convertView.findViewById<TextView>(R.id.dialogPurchaseRowTitle)
                    .setTextColor(Color.BLACK)
            }
            convertView.findViewById<TextView>(R.id.dialogPurchaseRowTitle).text =
                HtmlCompat.fromHtml(item.name, HtmlCompat.FROM_HTML_MODE_LEGACY)
            convertView.findViewById<TextView>(R.id.dialogPurchaseRowCount).text =
                item.coins.toString()
            convertView.findViewById<ImageView>(R.id.dialogPurchaseRowIcon)
                .setImageResource(item.image)

            return convertView
        }

        fun findIapOption(productId: String): InAppPurchase? {
            return options.filterIsInstance<InAppPurchase>()
                .find { it.skuDetails?.productId == productId }
        }
    }

    /**
     * Inner so options can reach getString, activity, close and analytics of the fragment.
     */
    abstract inner class PurchaseOptionsAbstract(
        val image: Int,
        open val name: String,
        val coins: Int
    ) {
        /**
         * The string is resolved at construction, so options must be created while the fragment is
         * attached, as afterDialogCreated does.
         */
        constructor(image: Int, nameStringId: Int, coins: Int) :
                this(image, getString(nameStringId), coins)

        open val isSpecial: Boolean = false
        open val isVisible: Boolean
            get() = true
        open val isEnabled: Boolean = true

        /**
         * Looked up on each access; the share and rate options share this file, and the !! throws
         * if the fragment is detached.
         */
        protected val prefs: SharedPreferences get() = activity!!.getSharedPreferences("prchopts", Context.MODE_PRIVATE)

        abstract fun apply()
    }

    data class Params(val runOfCoins: Boolean = false, val state: GameProgress.State?) : Parcelable {
        /**
         * Writes a 0 or 1 flag for runOfCoins, then a presence marker for state, then the state's
         * own data only when it is present.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (runOfCoins) 1 else 0)
            if (state != null) {
                parcel.writeInt(1)
                state.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                // Reads in the same order as writeToParcel; a marker of 0 yields a null state.
                return Params(
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) GameProgress.State.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        private val log: Logger = LoggerFactory.getLogger(PurchaseDialogFragment::class.java)
        private const val KEY_PARAMS = "params"

        fun newInstance(runOfCoins: Boolean, state: GameProgress.State?): PurchaseDialogFragment {
            val fragment = PurchaseDialogFragment()
            fragment.arguments = bundleArguments(runOfCoins, state)
            return fragment
        }

        /**
         * Usable on its own to set the arguments of an existing fragment.
         */
        fun bundleArguments(runOfCoins: Boolean, state: GameProgress.State?) =
            bundleOf(KEY_PARAMS to Params(runOfCoins, state))

    }

    internal val analytics: IAnalytics
        get() = GeoApp.instance.analytics

    override fun afterDialogCreated() {
        title.text = getString(R.string.purchaseDialogTitle)
        setHeaderBackgroundColor(resources.getColor(R.color.primary_dark))

        val intro =
            content.findViewById(R.id.dialogPurchaseIntro) as TextView
        // Only a state with exactly 0 coins gets the out-of-coins text; a null state or any other
        // count gets the general text.
        intro.text = getString(if (state?.coins == 0) R.string.dialogPurchaseRunOfCoins else R.string.dialogPurchaseString)

        val list = content.findViewById(R.id.dialogPurchaseList) as ListView
        // Built here, after the content exists, which is what lets the billing callbacks use it.
        adapter = FreeOptionsAdapter(inflater)
        list.adapter = adapter
        list.onItemClickListener = object : AdapterView.OnItemClickListener {

            override fun onItemClick(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val poa = parent.adapter.getItem(position) as PurchaseOptionsAbstract

                // Logged on every tap, including purchase rows before paying and StartOver before
                // confirmation.
                analytics.logEvent(IAnalytics.Event.EARN_VIRTUAL_CURRENCY,
                    IAnalytics.Param.ITEM_ID to poa.javaClass.simpleName,
                    IAnalytics.Param.VALUE to poa.coins)

                // Each option decides for itself whether and when the dialog closes.
                poa.apply()
            }
        }

    }


}
