package vc.rux.kotan

import android.view.animation.Animation

/**
 * Turns animation events into lambdas. Each one does nothing by default, and calling a setter
 * again replaces the earlier lambda.
 */
class AnimationListenerAdapter : Animation.AnimationListener {
    private var onRepeat: () -> Unit = {}
    private var onEnd: () -> Unit = {}
    private var onStart: () -> Unit = {}

    fun onRepeat(f: () -> Unit) {
        onRepeat = f
    }

    fun onEnd(f: () -> Unit) {
        onEnd = f
    }

    fun onStart(f: () -> Unit) {
        onStart = f
    }

    override fun onAnimationRepeat(animation: Animation) {
        onRepeat()
    }

    override fun onAnimationEnd(animation: Animation?) {
        onEnd()
    }

    override fun onAnimationStart(animation: Animation?) {
        onStart()
    }
}
