/*
 * Binds the street-view game screen to a presenter. The presenter calls the IMainView methods to
 * push answers, timer fractions, progress and dialogs into the widgets, and taps on the four
 * option buttons, the hints button and the coins area go back to it. The presenter is reached only
 * through a weak reference, so every callback is skipped once it is gone or before setPresenter
 * runs. Each option button keeps its answer's landmark id in its view tag, and clicks and
 * wrong-answer disabling use that id to match buttons with landmarks. Views are looked up lazily
 * from the activity, so onCreate must run after its layout exists.
 */
package vc.rux.guessplace.ui.main

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.VideoView

import androidx.core.text.HtmlCompat
import androidx.transition.Fade
import androidx.transition.TransitionManager

import com.facebook.appevents.AppEventsLogger

import java.lang.ref.WeakReference

import org.jetbrains.anko.onPrepared
import org.jetbrains.anko.toast
import org.jetbrains.anko.vibrator
import org.slf4j.LoggerFactory

import rx.subscriptions.CompositeSubscription

import vc.rux.guessplace.GameplayConstants
import vc.rux.guessplace.GeoApp
import vc.rux.guessplace.R
import vc.rux.guessplace.misc.IAnalytics
import vc.rux.guessplace.misc.setTextIfNotChanged
import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.storage.Landmark
import vc.rux.guessplace.ui.StreetViewActivity
import vc.rux.guessplace.ui.data.AnswerSet
import vc.rux.guessplace.ui.fragment.CorrectAnswerDialogFragment
import vc.rux.guessplace.ui.fragment.HelloDialogFragment
import vc.rux.guessplace.ui.fragment.HintDialogFragment
import vc.rux.guessplace.ui.fragment.LevelUpDialogFragment
import vc.rux.guessplace.ui.fragment.PurchaseDialogFragment
import vc.rux.guessplace.ui.fragment.StreetViewFragment
import vc.rux.guessplace.ui.view.MyToolbar
import vc.rux.kotan.isVisible
import vc.rux.kotan.onClick
import vc.rux.kotan.setVisible
import vc.rux.kotan.toastShort

class MainView(val activity: StreetViewActivity) : IMainView {

    /**
     * Starts empty, so presenter reads null until setPresenter is called.
     */
    private var mainPresenter = WeakReference<IMainPresenter?>(null)

    /**
     * Button order is the answer index: onAnswerClick(i) and setAnswers both pair button i with
     * element i.
     */
    val options by lazy {
        listOf(R.id.option1, R.id.option2, R.id.option3, R.id.option4).map { activity.findViewById<Button>(it) }
    }

    private val streetView by lazy {
        activity.fragmentManager.findFragmentById(R.id.streetviewpanorama) as StreetViewFragment
    }

    private val loaderView by lazy {
        activity.findViewById(R.id.loader) as View
    }

    private val timerProgress by lazy {
        activity.findViewById(R.id.timerProgress) as ProgressBar
    }

    /**
     * Built once and set again on every show, because stopPlayback on the last hide releases the
     * loaded clip.
     */
    private val videoUri by lazy { Uri.parse("android.resource://" + activity.packageName + "/" + R.raw.wheres_pixel) }

    private val loaderVideo by lazy {
        (loaderView.findViewById(R.id.loaderVideo) as VideoView).apply {
            setVideoURI(videoUri)
            // Looping keeps the clip repeating for as long as the loader is visible; the player
            // argument may be null, hence the safe call.
            onPrepared {
                log.info("MediaPlayer onPrepared mp: {}", it)
                it?.isLooping = true
            }
        }
    }

    private val compositeSubscription = CompositeSubscription()

    // The delayed hide of the loader, cancelled when the loader is shown again before it runs.
    private var pendingHide: Runnable? = null

    internal val presenter: IMainPresenter?
        get() = mainPresenter.get()

    internal val toolbar: MyToolbar
        get() = activity.toolbar

    private val vibrator: Vibrator
        get() = activity.vibrator

    private val disabledTextColor: Int
        get() = activity.resources.getColor(R.color.secondary_text)

    private val enabledTextColor: Int
        get() = activity.resources.getColor(R.color.primary_dark)

    private val hintsButton: Button
        get() = activity.toolbar.hint

    private val coinsContainer: LinearLayout
        get() = activity.toolbar.coinsContainer

    /**
     * Reads actual visibility, so it stays true during the three-second delay before a requested
     * hide takes effect.
     */
    override var displayProgress: Boolean
        get() = loaderView.isVisible()
        set(x) = transitionLoaderView(x)

    /**
     * Showing fades in at once and cancels a pending hide; hiding is posted 3000 ms later.
     * Example: hide at t=1 s schedules the fade-out for t=4 s, and a show at t=2 s removes it, so
     * the loader never flickers off.
     */
    private fun transitionLoaderView(isShowing: Boolean) {
        fun execAction() {
            // Both the video and its container are targets, so they fade together over 600 ms.
            val transition = Fade(if (isShowing) Fade.IN else Fade.OUT).setDuration(600)
                    .addTarget(loaderVideo)
                    .addTarget(loaderView)
            val contentView = activity.findViewById(android.R.id.content) as ViewGroup
            // Must be called before the visibility changes below so the transition records the
            // start and end states.
            TransitionManager.beginDelayedTransition(contentView, transition)
            loaderVideo.setVisible(isShowing)
            loaderView.setVisible(isShowing)
        }
        if (isShowing) {
            loaderView.removeCallbacks(pendingHide)
            execAction()
            loaderVideo.setVideoURI(videoUri)
            loaderVideo.start()
        } else {
            pendingHide = Runnable {
                // Playback stops before the fade-out starts, so the clip is not running while it
                // disappears.
                loaderVideo.stopPlayback()
                execAction()
            }
            loaderView.postDelayed(pendingHide, 3000)
        }
    }

    override fun setPresenter(presenter: IMainPresenter) {
        this.mainPresenter = WeakReference(presenter)
    }

    /**
     * Requires answerSet.options to have at least four entries, one per button. Options that are
     * already checked come back disabled and greyed, which keeps earlier wrong guesses blocked
     * after a refresh.
     */
    override fun setAnswers(answerSet: AnswerSet) {
        log.info("setAnswers")
        options.forEachIndexed { i, b ->
            val checked = answerSet.isChecked(answerSet.options[i].id)
            b.text = answerSet.options[i].defaultCityName
            b.landmarkId = answerSet.options[i].id
            b.isEnabled = !checked
            b.setTextColor(if (checked) disabledTextColor else enabledTextColor)
        }
    }

    override fun updateTimer(fraction: Double) {
        // Scales the fraction to the bar's max. If max were 1000, a fraction of 0.25 animates from
        // the current progress to 250 over one timer update interval.
        val position = (fraction * timerProgress.max).toInt()
        val progress = ObjectAnimator.ofInt(timerProgress, "progress", timerProgress.progress, position)
        progress.duration = TimerModel.UPDATE_INTERVAL
        progress.start()
        val drawable: Drawable = timerProgress.indeterminateDrawable
        drawable.setColorFilter(Color.red((fraction * 255.0).toInt()), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Feedback order: a short toast, a 300 ms vibration, then the tapped option fades out and is
     * disabled.
     */
    override fun showWrongAnswer(landmarkId: String) {
        toastShort(activity, R.string.wrongAnswer)
        vibrator.vibrate(300)
        disableOptions(landmarkId)
    }

    override fun onResetGame() {
        log.info("onResetGame")
    }

    override fun updateProgress(state: GameProgress.State) {
        // Flag 0 is the legacy HTML mode. The title shows app name, level and level progress out
        // of cities per level.
        toolbar.title.text = HtmlCompat.fromHtml(
                activity.getString(R.string.toolbarStatus,
                        activity.getString(R.string.appName),
                        state.level.toString(),
                        state.levelProgress.toString(),
                        GameplayConstants.CITIES_PER_LEVEL.toString()
                ),
                0
        )
        toolbar.coins.setTextIfNotChanged(state.coins.toString())
        // The parsed score is compared with the current text and assigned only when it differs.
        HtmlCompat.fromHtml(
                activity.getString(R.string.toolbarItemScore, state.xp),
                HtmlCompat.FROM_HTML_MODE_COMPACT
        )
                .let { if (toolbar.score.text != it) it else null }
                ?.let { toolbar.score.text = it }
    }

    /**
     * The dismiss callback forwards only a non-null choice; dismissing without a choice tells the
     * presenter nothing.
     */
    override fun showPurchaseDialog(becauseNoCoinsLeft: Boolean, state: GameProgress.State?) {
        PurchaseDialogFragment
                .newInstance(
                        becauseNoCoinsLeft,
                        state
                )
                .apply { onDialogDismissed { poa -> poa?.let { presenter?.onPurchaseItemSelected(it) } } }
                .show(activity.supportFragmentManager, "runofcoins")
    }

    override fun showFirstStartIntro() {
        HelloDialogFragment().show(activity.supportFragmentManager, "hello_dialog")
    }

    /**
     * first() throws if no button's tag holds the id, so every id passed must belong to the
     * answers currently shown.
     */
    override fun disableOptions(vararg wrongAnswersLandmarkId: String) {
        wrongAnswersLandmarkId.forEach { landmarkId ->
            val option = options.first { landmarkId == it.landmarkId }
            animatedDisableButton(option, Color.RED)
        }
    }

    /**
     * The colour goes from the current colour through viaColor to the secondary text colour over
     * one second. The button is disabled at once, not when the animation ends.
     */
    private fun animatedDisableButton(button: Button, viaColor: Int) {
        val animator = ObjectAnimator.ofInt(
                button, "textColor", button.currentTextColor,
                viaColor,
                activity.resources.getColor(R.color.secondary_text)
        ).setDuration(1000)

        // Text colours are packed ARGB ints, so the evaluator blends each channel separately
        // instead of interpolating the raw integer.
        animator.setEvaluator(ArgbEvaluator())
        animator.start()
        button.isEnabled = false
    }

    private var Button.landmarkId: String
        get() = tag.toString()
        set(value) {
            tag = value
        }

    /**
     * When the answer also reaches a new level, the level number is logged to Facebook app events
     * and to the app's analytics before the dialog shows.
     */
    override fun showCorrectAnswerGuessed(landmark: Landmark, states: GameProgress.States) {
        activity.toast("Gooood!")
        CorrectAnswerDialogFragment
                .newInstance(landmark, states)
                .apply {
                    if (states.gotNewLevel) {
                        val app = this@MainView.activity.application
                        val logger = AppEventsLogger.newLogger(app)
                        logger.logEvent("New Level", states.newState.level.toDouble())
                        (app as GeoApp).analytics.send("Game State", "New level")
                        (app as GeoApp).analytics
                                .logEvent(IAnalytics.Event.LEVEL_UP,
                                        IAnalytics.Param.LEVEL to states.newState.level
                                )
                    }
                    // Posting to the toolbar defers the presenter call to a later message-loop
                    // pass, after the dismissal handling has returned.
                    onDialogDismissed { toolbar.post { presenter?.onShowCorrectAnswerDialogGone(states) } }
                }
                .show(activity.supportFragmentManager, CorrectAnswerDialogFragment.FRAGMENT_TAG)
    }

    override fun showLevelUpDialog(states: GameProgress.States) {
        log.info("showLevelUpDialog")
        // The empty dismiss handler reports nothing back to the presenter.
        LevelUpDialogFragment.newInstance(states)
                .apply { onDialogDismissed {  } }
                .show(activity.supportFragmentManager, LevelUpDialogFragment.FRAGMENT_TAG)
    }

    override fun setLocation(landmark: Landmark) {
        log.info("setLocation: {}", landmark.id)
        streetView.setPosition(landmark.toLatLng())
    }

    /**
     * Sets the starting accent colour and click listeners on the options, and forwards street-view
     * loading changes to the presenter. It ends by showing the loader, which stays until
     * displayProgress is set to false.
     */
    override fun onCreate() {
        options.forEachIndexed { i, button ->
            button.setOnClickListener { onAnswerClick(i) }
            button.setTextColor(activity.resources.getColor(R.color.accent))
        }
        streetView.onLoadingChanged = { presenter?.onLoadingChanged(it) }

        hintsButton.onClick {
            presenter?.openHints()
        }
        coinsContainer.onClick {
            presenter?.openCoinsPurchase(null)
        }

        displayProgress = true
    }

    override fun openHints(canHideTwo: Boolean, coinsAvailable: Int) {
        HintDialogFragment
                .newInstance(HintDialogFragment.Params(canHideTwo, false, coinsAvailable))
                .apply {
                    // As with purchases, only a non-null hint choice reaches the presenter.
                    onDialogDismissed { hoa -> hoa?.let { presenter?.onHintSelected(it) } }
                }
                .show(activity.supportFragmentManager, "hintsdialog")
    }

    /**
     * Uses the landmark id from the button's tag, so it depends on setAnswers having run for the
     * current round.
     */
    internal fun onAnswerClick(index: Int) {
        presenter?.onAnswerClick(options[index].landmarkId)
    }

    companion object {
        internal val log = LoggerFactory.getLogger(MainView::class.java)
    }

    /**
     * These lifecycle hooks from IMainView do no work.
     */
    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }

}
