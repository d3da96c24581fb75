/*
 * Declares the billing operations that a purchase dialog relies on. Nullable results let an
 * implementation return nothing when no billing backend exists yet, while isAvailable always gives
 * an answer.
 */
package vc.rux.guessplace.ui.fragment.presenter

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.anjlab.android.iab.v3.SkuDetails

interface IPurchaseDialogBillingModel {

	interface Callback

	/**
	 * Call this first, because the nullable methods below depend on what it sets up.
	 */
	fun init(activity: Activity)

	fun getPurchaseListingDetails(itemIds: List<String>): List<SkuDetails>?

	fun purchase(activity: FragmentActivity, itemId: String): Boolean?

	fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean?

	fun release(): Unit?

	fun isAvailable(activity: Activity): Boolean

	/**
	 * The result is null when no billing backend has been created.
	 */
	fun consumePurchase(productId: String): Boolean?
}
