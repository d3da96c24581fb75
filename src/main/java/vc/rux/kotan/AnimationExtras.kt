package vc.rux.kotan

import android.view.animation.Animation

/**
 * Sets a listener whose callbacks are configured by the lambda.
 */
fun Animation.animationListener(callbacks: AnimationListenerAdapter.() -> Unit) {
    setAnimationListener(AnimationListenerAdapter().apply(callbacks))
}
