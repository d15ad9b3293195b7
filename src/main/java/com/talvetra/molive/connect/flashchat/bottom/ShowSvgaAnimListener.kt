/*
 * Hides the red-packet button's static image while its SVGA animation plays, and shows it again
 * once the animation finishes.
 */
package com.talvetra.molive.connect.flashchat.bottom

import android.view.View
import com.talvetra.svgaplayer.SVGAAnimListenerAdapter

class ShowSvgaAnimListener(val owner: ShowSvgaRunnable) : SVGAAnimListenerAdapter() {
    override fun onFinished() {
        super.onFinished()
        owner.bottomBar.redPacketView!!.moliveImageView.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        owner.bottomBar.redPacketView!!.moliveImageView.visibility = View.INVISIBLE
    }
}
