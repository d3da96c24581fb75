/*
 * Shows a dialog after a correct guess with the landmark's city and country and the player's XP,
 * level and level progress from the new game state. The companion packs the arguments into a
 * bundle, and lazy properties read them back. The content view and its text views are inflated and
 * looked up on first use, and afterDialogCreated fills them. OK closes the dialog with true.
 */
package vc.rux.guessplace.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import org.jetbrains.anko.bundleOf

import vc.rux.guessplace.R
import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.storage.Landmark

class CorrectAnswerDialogFragment : FancyDialogFragment<Boolean>() {
    companion object {
        private const val PARAM_STATES = "states"
        private const val PARAM_LANDMARK = "landmark"
        val FRAGMENT_TAG: String = CorrectAnswerDialogFragment::class.java.simpleName

        /**
         * States go in as a Parcelable and the landmark as a Serializable, matching how the lazy
         * properties read them back.
         */
        fun bundleArguments(
            landmark: Landmark,
            states: GameProgress.States
        ): Bundle = bundleOf(
            PARAM_STATES to states,
            PARAM_LANDMARK to landmark
        )

        fun newInstance(
            landmark: Landmark,
            states: GameProgress.States
        ): CorrectAnswerDialogFragment {
            val args = bundleArguments(landmark, states)
            val fragment = CorrectAnswerDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val states: GameProgress.States by lazy {
        // Throws if the fragment was created without arguments, which newInstance always supplies.
        requireArguments().getParcelable<Parcelable>(PARAM_STATES) as GameProgress.States
    }

    private val landmark: Landmark by lazy {
        requireArguments().getSerializable(PARAM_LANDMARK) as Landmark
    }

    override val content: View by lazy {
        // Inflated without a parent view; the text view lookups below all depend on this view.
        inflater.inflate(R.layout.dialog_correct_answer, null)
    }

    private val city by lazy { content.findViewById<View>(R.id.dialogCorrectAnswerLevelCity) as TextView }
    private val country by lazy { content.findViewById<View>(R.id.dialogCorrectAnswerLevelCountry) as TextView }
    private val xp by lazy { content.findViewById<View>(R.id.dialogCorrectAnswerXP) as TextView }
    private val level by lazy { content.findViewById<View>(R.id.dialogCorrectAnswerLevel) as TextView }
    private val levelProgress by lazy { content.findViewById<View>(R.id.dialogCorrectAnswerLevelProgress) as TextView }

    override fun onOkClick() {
        close(true)
    }

    override fun afterDialogCreated() {
        city.text = landmark.defaultCityName
        country.text = landmark.defaultCountryName
        title.text = getString(R.string.correctAnswerDialogTitle)

        // Example: old XP 40 and new 55 give 15, shown as formatted HTML with the total and the
        // gain; a zero or negative change shows only the total.
        val xpIncrement = states.newState.xp - states.oldState.xp
        xp.text = if (xpIncrement > 0)
            HtmlCompat.fromHtml(getString(R.string.dialogCorrectAnswerXPIncreased, states.newState.xp, xpIncrement), HtmlCompat.FROM_HTML_MODE_COMPACT)
        else
            states.newState.xp.toString()
        level.text = states.newState.level.toString()
        levelProgress.text = states.newState.levelProgress.toString()
        setHeaderBackgroundColor(resources.getColor(R.color.positive))
    }
}
