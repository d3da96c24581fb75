/*
 * Builds a styled popup dialog around content supplied by a subclass and reports one result of
 * type T to a registered callback. onCreateDialog inflates the shared popup layout, puts content
 * into its body, wires the OK view to onOkClick and then calls afterDialogCreated. A result goes
 * through close, which marks it delivered, posts the callback to the main looper and dismisses the
 * dialog. A dismissal without close, such as a back press or an outside tap, goes through
 * onDismiss and delivers null. The callback must be set with onDialogDismissed before close runs,
 * because close reads it at call time.
 */
package vc.rux.guessplace.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.jetbrains.anko.backgroundColor
import org.slf4j.LoggerFactory
import vc.rux.guessplace.R
import vc.rux.kotan.setVisible
import java.util.concurrent.atomic.AtomicBoolean

abstract class FancyDialogFragment<T : Any> : DialogFragment() {

  companion object {
    val log = LoggerFactory.getLogger(FancyDialogFragment::class.java)
  }

  private var onDismissHandler: ((T?) -> Unit)? = null

  lateinit var inflater: LayoutInflater

  lateinit var rootView: ViewGroup

  lateinit var title: TextView

  open val hasDismissButton = true

  /**
   * Set by close, so that onDismiss, which also fires after close's own dismiss(), does not
   * deliver a second null result.
   */
  private val resultDelivered = AtomicBoolean(false)

  protected val styleId = R.style.FancyDialog

  abstract fun afterDialogCreated()

  abstract fun onOkClick()

  abstract val content: View

  /** @param selectedOption result of action: null when the dialog is dismissed without a result */
  fun close(selectedOption: T? = null) {
    resultDelivered.set(true)
    log.info("close: with option {}", selectedOption)
    // Read now but run later on the main thread's queue, so the handler fires after dismiss()
    // below, also when the dialog's views are already detached.
    val handler = onDismissHandler
    Handler(Looper.getMainLooper()).post {
      handler?.invoke(selectedOption)
    }
    dialog?.dismiss()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    if (!resultDelivered.get()) {
      close()
    }
  }

  override fun onDetach() {
    super.onDetach()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    dialog?.window?.attributes?.windowAnimations = styleId
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    inflater = activity!!.layoutInflater
    rootView = inflater.inflate(R.layout.dialog_popup, null) as ViewGroup
    rootView
        .findViewById<ViewGroup>(R.id.dialogPopupBody)
        .addView(content)

    title = rootView.findViewById(R.id.dialogPopupHeader)
    rootView.findViewById<View>(R.id.dialogPopupOk).apply {
      setOnClickListener { onOkClick() }
      setVisible(hasDismissButton)
    }

    // When hasDismissButton is false, the OK view is hidden, and back presses and outside touches
    // do not cancel the dialog.
    isCancelable = hasDismissButton
    val builder = AlertDialog.Builder(activity!!)
        .setView(rootView)
        .setCancelable(hasDismissButton)

    // Runs after the header and OK views are bound, so subclasses can set title and buttonText
    // here.
    afterDialogCreated()
    return builder.create().apply {
      setCanceledOnTouchOutside(hasDismissButton)
    }
  }

  fun onDialogDismissed(cb: (T?) -> Unit) {
    onDismissHandler = cb
  }

  protected var buttonText: String?
    get() = button.text.toString()
    set(v) {
      // A null text hides the OK view instead of showing an empty button.
      button.setVisible(v != null)
      button.text = v

    }

  protected val button: TextView
    get() = rootView.findViewById(R.id.dialogPopupOk)

  protected val headerBackgroundColor: Int
    get() = title.backgroundColor

  protected fun setHeaderBackgroundColor(color: Int) {
    title.setBackgroundColor(color)
    button.setTextColor(color)
  }
}
