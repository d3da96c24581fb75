/*
 * A toolbar that fills itself from the toolbar layout, sets up the coin counter's text switcher
 * with a view factory and in and out animations, and then exposes its child views. Child lookups
 * are lazy, so each find runs once on first access, after init has inflated the layout.
 */
package vc.rux.guessplace.ui.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import vc.rux.guessplace.R

class MyToolbar(val activity: Activity): FrameLayout(activity) {
	init {
		View.inflate(activity, R.layout.toolbar, this)

		// The factory must be set before any text is shown, since it supplies the views the
		// switcher alternates between.
		findViewById<TextSwitcher>(R.id.toolbarCoins).setFactory { LayoutInflater.from(context).inflate(R.layout.textview_meduim, null) }
		findViewById<TextSwitcher>(R.id.toolbarCoins).apply {
			inAnimation = AnimationUtils.loadAnimation(this@MyToolbar.context, R.anim.textview_in)
		}
		findViewById<TextSwitcher>(R.id.toolbarCoins).apply {
			outAnimation = AnimationUtils.loadAnimation(this@MyToolbar.context, R.anim.textview_out)
		}
	}

	val title: TextView by lazy { findViewById<TextView>(R.id.toolbarHeader) }
	val hint: Button by lazy { findViewById<Button>(R.id.toolbarHint) }
	val coins: TextSwitcher by lazy { findViewById<TextSwitcher>(R.id.toolbarCoins) }
	val coinsContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.toolbarCoinsContainer) }
	val score: Button by lazy { findViewById<Button>(R.id.toolbarScore) }
}
