/*
 * Adapts the anjlab BillingProcessor to IPurchaseDialogBillingModel. init builds the processor
 * from the activity, the play key and the handler, and every other call except isAvailable
 * forwards to it through a safe call. Until init has run, those forwarding calls do nothing and
 * return null.
 */
package vc.rux.guessplace.ui.fragment.presenter

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.anjlab.android.iab.v3.BillingProcessor

class GooglePurchaseDialogBillingModel(
	val playKey: String,
	val billingHandler: BillingProcessor.IBillingHandler
) : IPurchaseDialogBillingModel {

	/**
	 * Stays null until init runs; the nullable return types of the interface methods follow from
	 * these safe calls.
	 */
	private var billing: BillingProcessor? = null

	override fun init(activity: Activity) {
		billing = BillingProcessor(activity, playKey, billingHandler)
	}

	override fun getPurchaseListingDetails(itemIds: List<String>) = billing?.getPurchaseListingDetails(ArrayList(itemIds))

	override fun purchase(activity: FragmentActivity, itemId: String) = billing?.purchase(activity, itemId)

	override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
		billing?.handleActivityResult(requestCode, resultCode, data)

	override fun release() = billing?.release()

	/**
	 * This is a static check that does not touch the billing field, so it works before init.
	 */
	override fun isAvailable(activity: Activity) = BillingProcessor.isIabServiceAvailable(activity)

	override fun consumePurchase(productId: String) = billing?.consumePurchase(productId)
}
