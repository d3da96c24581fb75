/*
 * Fluent View helpers: listener setters wrap Kotlin lambdas in Android listener interfaces and
 * return the same View so calls can chain. Visibility helpers map a Boolean to VISIBLE or GONE.
 */
package vc.rux.kotan

import android.view.MotionEvent
import android.view.View

fun View.onClick(clickHandler : () -> Unit): View {
	this.setOnClickListener(object : View.OnClickListener {
		override fun onClick(v: View?) {
			clickHandler()
		}
	})

	return this
}

/**
 * The lambda's result goes back to Android, where true marks the long click as consumed.
 */
fun View.onLongClick(clickHandler : () -> Boolean): View {
	this.setOnLongClickListener(object : View.OnLongClickListener {
		override fun onLongClick(v: View?): Boolean {
			return clickHandler()
		}
	})
	return this
}

fun View.onTouchListener(touchHandler : (event: MotionEvent) -> Boolean): View {
	this.setOnTouchListener(object : View.OnTouchListener {
		override fun onTouch(v: View, event: MotionEvent): Boolean {
			return touchHandler(event)
		}
	})

	return this
}

fun View.onGenericMotionListener(
	motionHandler : (event : MotionEvent) -> Boolean
): View {
	this.setOnGenericMotionListener(object : View.OnGenericMotionListener {
		override fun onGenericMotion(view: View, event: MotionEvent): Boolean {
			return motionHandler(event)
		}
	})

	return this
}

/**
 * false maps to GONE rather than INVISIBLE, so the view also gives up its layout space. isVisible
 * is false for both.
 */
fun View.setVisibility(isVisible : Boolean): View {
	setVisibility(if(isVisible) View.VISIBLE else View.GONE)
	return this
}

fun View.isVisible() = (visibility == View.VISIBLE)

fun View.setVisible(isVisible : Boolean) {
	visibility =
			if(isVisible)
				View.VISIBLE
			else
				View.GONE
}

/**
 * toLong truncates timeout, so 1.9 becomes a delay of 1 ms. action then runs on the View's message
 * queue with the View as receiver.
 */
fun View.postDelayed(timeout: Number, action: View.() -> Unit): View {
	this.postDelayed({
		this.action()
	}, timeout.toLong())
	return this
}

private inline fun <reified T : View> View.findView(id: Int): T = findViewById<View>(id) as T
