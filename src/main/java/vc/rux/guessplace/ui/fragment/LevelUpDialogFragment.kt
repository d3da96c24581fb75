/*
 * Congratulates the player on a new level, using GameProgress.States passed through the fragment
 * arguments. When the dialog is created, it fills the title, header colour and button label, and
 * shows the bonus text as HTML built from the gameplay constants. The level number is filled in
 * later by a delayed post, which also starts a bouncing animation. The OK button just closes the
 * dialog.
 */
package vc.rux.guessplace.ui.fragment

import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.text.HtmlCompat
import org.jetbrains.anko.bundleOf
import vc.rux.guessplace.GameplayConstants
import vc.rux.guessplace.R
import vc.rux.guessplace.storage.GameProgress

class LevelUpDialogFragment : FancyDialogFragment<Void>() {

    companion object {
        private const val PARAM_STATES = "states"

        val FRAGMENT_TAG = "levelUpDialog"

        fun newInstance(states: GameProgress.States): LevelUpDialogFragment {
            val f = LevelUpDialogFragment()
            val args = bundleOf(PARAM_STATES to states)
            f.arguments = args
            return f
        }
    }

    val states: GameProgress.States by lazy {
        // The cast throws without the argument, so create the fragment through newInstance.
        requireArguments().getParcelable<GameProgress.States>(PARAM_STATES) as GameProgress.States
    }

    override val content by lazy {
        inflater.inflate(R.layout.dialog_levelup, null)
    }

    /**
     * Lookups are lazy because they depend on content, which is itself inflated lazily.
     */
    val level by lazy {
        content.findViewById<TextView>(R.id.dialogLevelupNumber)
    }

    val text: TextView by lazy {
        content.findViewById<TextView>(R.id.dialogLevelupBenifits)
    }

    override fun onOkClick() {
        close()
    }

    override fun afterDialogCreated() {
        title.text = getString(R.string.levelUpDialogTitle)
        setHeaderBackgroundColor(resources.getColor(R.color.positive))
        buttonText = getString(R.string.levelUpDialogOk)

        // The coin and XP bonuses are passed as strings to fill the format placeholders.
        val newLevelString = getString(R.string.dialogLevelUpText,
                GameplayConstants.COINS_NEW_LEVEL_BONUS.toString(),
                GameplayConstants.XP_NEW_LEVEL_BONUS.toString())

        text.text = HtmlCompat.fromHtml(newLevelString, HtmlCompat.FROM_HTML_MODE_COMPACT)

        val bouncing = AnimationUtils.loadAnimation(activity, R.anim.bouncing)

        // The level label stays unset for 800 ms after setup, then is filled on the UI thread so
        // the number appears together with the bounce.
        level.postDelayed({
            level.text = level.context.getString(R.string.dialogLevelUpLevelLabel, states.newState.level)
            level.startAnimation(bouncing)
        }, 800L)
    }
}
