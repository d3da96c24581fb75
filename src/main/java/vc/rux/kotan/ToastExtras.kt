/*
 * Shows Android toasts from plain text or string resource IDs. Activity extensions forward to the
 * Context functions, and the resource-ID versions resolve their text through getString before
 * calling Toast.makeText.
 */
package vc.rux.kotan

import android.app.Activity
import android.content.Context
import android.widget.Toast

/**
 * length is passed straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG.
 */
fun toast(context : Context, text : CharSequence, length : Int) = Toast
		.makeText(
				context,
				text,
				length)
		.show()

fun toastLong(context : Context, textResourceId : Int) = Toast
		.makeText(
				context,
				context.getString(textResourceId),
				Toast.LENGTH_LONG)
		.show()

fun toastShort(context : Context, textResourceId : Int) = Toast
		.makeText(
				context,
				context.getString(textResourceId),
				Toast.LENGTH_SHORT)
		.show()

/**
 * A CharSequence argument reaches the top-level text functions, and an Int argument reaches the
 * resource-ID functions.
 */
fun Activity.toastLong(text : CharSequence) = toastLong(this as Context, text)
fun Activity.toastShort(text : CharSequence) = toastShort(this as Context, text)

fun Activity.toastLong(textResourceId : Int) = toastLong(this as Context, textResourceId)
fun Activity.toastShort(textResourceId : Int) = toastShort(this as Context, textResourceId)

fun toastLong(context : Context, text: CharSequence) = Toast
		.makeText(
				context,
				text,
				Toast.LENGTH_LONG)
		.show()

fun toastShort(context : Context, text: CharSequence) = Toast
		.makeText(
				context,
				text,
				Toast.LENGTH_SHORT)
		.show()
