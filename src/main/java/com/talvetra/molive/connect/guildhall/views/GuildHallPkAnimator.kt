/*
 * Shows a guild hall PK SVGA effect on a supplied image view, hiding the view again when playback
 * finishes or when hideAnimation stops it and detaches it.
 */
package com.talvetra.molive.connect.guildhall.views

import android.view.View
import android.view.ViewGroup
import com.talvetra.molive.api.beans.GuildHallPKInfo.GuildHallPKInfoData
import com.talvetra.svgaplayer.SVGAAnimListenerAdapter
import com.talvetra.svgaplayer.view.MomoSVGAImageView

class GuildHallPkAnimator(val svgaImageView: MomoSVGAImageView) {
    private val cache = HashMap<Int, HashMap<Int, String>>()
    private var svgaUrl = "https://cdn.example/s1/u/gabifcgii/guild_hall_pk_n_single.svga"
    private var repeatCount = 9

    fun playAnimation() {
        svgaImageView.visibility = View.VISIBLE
        svgaImageView.startSVGAAnimWithListener(svgaUrl, 1, object : SVGAAnimListenerAdapter() {
            override fun onFinished() {
                super.onFinished()
                svgaImageView.visibility = View.GONE
            }
        })
    }

    fun resetData(param: GuildHallPKInfoData) {
        svgaImageView.clearInsertData()
    }

    fun hideAnimation() {
        svgaImageView.stopAnimation(true)
        svgaImageView.visibility = View.GONE
        // The parent is checked first because hideAnimation can run on a view that is already
        // detached; once removed, playAnimation alone does not bring it back on screen.
        if (svgaImageView.parent != null) {
            (svgaImageView.parent as ViewGroup).removeView(svgaImageView)
        }
    }
}
