/*
 * Animates a view's layout height from its current height to a target over the given milliseconds
 * with deceleration. At the end it hides the view when the target is 0 and shows it otherwise.
 */
package com.talvetra.molive.connect.guinness.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

fun animateHeight(view: View, duration: Int, heightTo: Int) {
    // Starting from the laid-out height lets a new call take over from wherever a running resize
    // left the view.
    val animator = ValueAnimator.ofInt(view.height, heightTo)
    animator.interpolator = DecelerateInterpolator()
    animator.addUpdateListener { valueAnimator ->
        view.layoutParams.also {
            it.height = valueAnimator.animatedValue as Int
            // Each frame writes the height into the layout params and asks for a new layout pass.
            view.requestLayout()
        }
    }
    animator.interpolator = DecelerateInterpolator()
    animator.duration = duration.toLong()
    animator.start()
    // Attached after start, but the end callback still fires because frames arrive later on the
    // animation loop.
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.clearAnimation();
            view.visibility = if (0 == heightTo) View.GONE else View.VISIBLE
        }
    })
}
