/*
 * Hosts the begin-PK animation window. initView inflates the layout and wraps its begin_svga view
 * in a GuildHallPkAnimator; play feeds that animator match data and starts it, and stop hides it.
 * The animator stays null until initView runs, and every use is a safe call, so play and stop do
 * nothing before then.
 */
package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talvetra.molive.api.beans.GuildHallPKInfo.GuildHallPKInfoData
import com.talvetra.molive.sdk.R
import com.talvetra.svga.versatile.VersatileSVGAImageView

class GuildHallBeginPkAnimView : GuildHallBaseWindowView {

    var mGuildHallBeginPKSvgaManager: GuildHallPkAnimator? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    override fun initView() {
        super.initView()
        inflate(context, R.layout.hani_guild_hall_begin_pk_view, this)
        // The view is hidden at setup, and play checks this same visibility.
        findViewById<VersatileSVGAImageView>(R.id.begin_svga)?.apply { visibility = View.GONE }
        mGuildHallBeginPKSvgaManager = GuildHallPkAnimator(findViewById(R.id.begin_svga))
    }

    override fun getWindowType(): Int {
        return 129
    }

    fun play(param: GuildHallPKInfoData) {
        findViewById<VersatileSVGAImageView>(R.id.begin_svga)?.apply {
            // While begin_svga is visible, a new play call is ignored rather than restarting the
            // animation.
            if (this.visibility == View.VISIBLE) return
        }
        // Data is reset before playback starts, so the animation draws the new players.
        mGuildHallBeginPKSvgaManager?.resetData(param)
        mGuildHallBeginPKSvgaManager?.playAnimation()
    }

    override fun stop() {
        mGuildHallBeginPKSvgaManager?.hideAnimation()
    }
}
