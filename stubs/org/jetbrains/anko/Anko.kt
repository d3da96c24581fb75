// Replacement for the few Anko helpers the game calls (the library is not served here).
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import android.widget.VideoView
import java.util.concurrent.Executors
import java.util.concurrent.Future

fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

fun Context.toast(text: CharSequence) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

val Context.vibrator: Vibrator
    get() = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

/** The colour of a plain colour background, 0 for any other. */
val View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0

fun VideoView.onPrepared(listener: (MediaPlayer?) -> Unit) = setOnPreparedListener { listener(it) }

fun AdapterView<*>.onItemClick(listener: (AdapterView<*>?, View?, Int, Long) -> Unit) =
    setOnItemClickListener { parent, view, position, id -> listener(parent, view, position, id) }

fun View.onTouch(listener: (View, MotionEvent) -> Boolean) = setOnTouchListener { v, event -> listener(v, event) }

class AnkoAsyncContext<T>(val receiver: T)

private val executor = Executors.newCachedThreadPool()
private val mainHandler = Handler(Looper.getMainLooper())

/** Runs the task on a background thread; uiThread inside it goes back to the main thread. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<*> {
    val context = AnkoAsyncContext(this)
    return executor.submit { context.task() }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit) = mainHandler.post { f(receiver) }
