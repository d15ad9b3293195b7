/*
 * Hosts the battle opening animation in a window: initView inflates a layout with a
 * GuildHallBeginBattleSvgaView, startBeginAnim plays it, and release detaches it from its parent.
 */
package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talvetra.molive.sdk.R

class GuildHallBeginBattleAnimView : GuildHallBaseWindowView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView() {
        super.initView()
        inflate(context, R.layout.hani_guild_hall_begin_battle_view, this)
    }

    /**
     * The child is visible only while it plays, since it hides itself when finished, so this check
     * keeps a second call from restarting an animation in progress.
     */
    fun startBeginAnim() {
        if (findViewById<GuildHallBeginBattleSvgaView>(R.id.begin_svga)?.visibility == View.VISIBLE) return
        findViewById<GuildHallBeginBattleSvgaView>(R.id.begin_svga)?.playBeginAnim()
    }

    override fun release() {
        findViewById<GuildHallBeginBattleSvgaView>(R.id.begin_svga)?.removeFromParent()
    }

    override fun getWindowType(): Int {
        return 134
    }
}
