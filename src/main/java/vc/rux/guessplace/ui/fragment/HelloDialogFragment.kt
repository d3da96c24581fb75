/*
 * Shows a greeting dialog that carries no result value: T is Void, and OK calls close() with its
 * default null, so the callback receives null.
 */
package vc.rux.guessplace.ui.fragment

import vc.rux.guessplace.R

class HelloDialogFragment : FancyDialogFragment<Void>() {
  override fun onOkClick() {
    close()
  }

  override val content by lazy {
    inflater.inflate(
        R.layout.dialog_hello, null
    )
  }

  override fun afterDialogCreated() {
    title.text = getString(R.string.helloDialogTitle)
    buttonText = getString(R.string.helloDialogOk)
    setHeaderBackgroundColor(resources.getColor(R.color.positive))
  }
}
