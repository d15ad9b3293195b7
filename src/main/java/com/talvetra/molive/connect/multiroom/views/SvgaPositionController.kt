/*
 * Drives two SVGA animation views that sit in a FrameLayout and follow one horizontal position.
 * playAnimations loads the position-change animation with a listener and starts the position
 * animation, and it does each only when that view isn't already animating. setPosition moves both
 * views by the same left margin so they stay aligned. stopAnimations halts both views completely.
 */
package com.talvetra.molive.connect.multiroom.views

import android.widget.FrameLayout
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.svgaplayer.SVGAAnimListenerAdapter
import com.talvetra.svgaplayer.view.MomoSVGAImageView

class SvgaPositionController(
        private val svgaPosition: MomoSVGAImageView,
        private val svgaPositionChanged: MomoSVGAImageView,
) {

    class SvgaAnimListener : SVGAAnimListenerAdapter() {

        override fun onFinished() {
            super.onFinished()
        }
    }


    fun playAnimations() {
        if (!svgaPositionChanged.isAnimating) {
            svgaPositionChanged.stopAnimCompletely()
            svgaPositionChanged.loadSVGAAnimWithListener(
                    "https://img.cdn.example/live/0E/16/0E16B637-4C86-4C97-81FF-CF86CFD154BD20230815.svga?p1=f20_q0.7&p2=f15_q0.7",
                    1,
                    SvgaAnimListener(),
                    true
            )
        }

        if (!svgaPosition.isAnimating) {
            svgaPosition.startSVGAAnim(
                    "https://s.cdn.example/s1/u/fgdifdjah/multi_pk_progress_position.svga",
                    0
            )
        }
    }

    fun setPosition(position: Int) {
        applyPosition(svgaPosition, position)
        applyPosition(svgaPositionChanged, position)
    }

    fun applyPosition(view: MomoSVGAImageView, position: Int) {
        // The cast requires both views to have FrameLayout.LayoutParams; any other type throws.
        val lp = view.layoutParams as FrameLayout.LayoutParams
        // The margin is the position minus half of 100 dp; e.g. at 3x density, position 540 gives
        // a leftMargin of 390.
        lp.leftMargin = position - ScreenUtils.dpToPx(100f) / 2
        view.layoutParams = lp
    }

    fun stopAnimations() {
        svgaPosition.stopAnimCompletely()
        svgaPositionChanged.stopAnimCompletely()
    }
}
