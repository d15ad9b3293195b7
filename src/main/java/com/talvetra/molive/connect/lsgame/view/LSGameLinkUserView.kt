/*
 * Shows a linked player's avatar, nickname and distance in a rounded window, then after five
 * seconds shrinks it to an avatar-sized square. bindPlayer fills the views, wires the click to the
 * player's action and posts playExpandAnimation on the main-thread handler. onDetachedFromWindow
 * cancels that pending task, and currentState stops the shrink from running twice.
 */
package com.talvetra.molive.connect.lsgame.view

import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.beans.PlayerListBean
import com.talvetra.molive.connect.window.AbsWindowView
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.common.view.EmoteTextView
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.radio.util.DrawableUtil

class LSGameLinkUserView(context: Context) : AbsWindowView(context) {

    /**
     * Used by the content layout in bindPlayer and by the whole view once the animation starts, so
     * both phases draw the same rounded shape.
     */
    private val backgroundDrawable = DrawableUtil.createRoundDrawable(0x26000000, 999f)

    /**
     * Bound to the main looper so the delayed animation runs on the UI thread, where layout params
     * may be changed.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        View.inflate(context, R.layout.hani_layout_lsgame_link_user, this)
    }

    /**
     * currentState only moves from stateDefault to stateExpanded and is never set back.
     */
    private val stateExpanded = 0x20001
    private val stateDefault = 0x20002

    private var currentState = stateDefault

    fun bindPlayer(player: PlayerListBean.PlayerBean?) {
        // With a null player, the safe calls read every field as null.
        findViewById<MoliveImageView>(R.id.iv_avatar).setImageURI(Uri.parse(ScreenUtils.getImageUrl(player?.avatar)))
        findViewById<EmoteTextView>(R.id.live_user_name)?.text = player?.nickName
        findViewById<TextView>(R.id.tv_distance)?.text = player?.distance
        findViewById<RelativeLayout>(R.id.link_user_content).setBackgroundResource(R.drawable.bg_button_16dp_round_corner_15black)
        // The whole view takes the click, not only the avatar; the tracker records it before
        // InnerGoto runs the player's action.
        setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            InnerGoto.execute(player?.action, context)
        }
        ViewCompat.setBackground(findViewById<RelativeLayout>(R.id.link_user_content), backgroundDrawable)

        // 5 秒后收起，只保留头像
        handler.postDelayed({
            playExpandAnimation()
        }, 5000)
    }

    override fun getWindowType(): Int = 87

    /**
     * 移除未执行的延时任务
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A null token clears every pending task of this handler, so the animation cannot change
        // layout params after detach.
        handler.removeCallbacksAndMessages(null)
    }

    private fun playExpandAnimation() {
        if (currentState == stateExpanded) return
        val start = layoutParams.width
        // The target is the avatar width plus 4dp; for example, a 40px avatar at density 2 ends at
        // 48px.
        val end = findViewById<MoliveImageView>(R.id.iv_avatar).layoutParams.width + ScreenUtils.dpToPx(4f)
        val animator = ObjectAnimator.ofInt(start, end)
        animator.addUpdateListener {
            // Width and height both take the animated value, so the view ends square; the
            // overshoot briefly passes the end size.
            layoutParams.width = it.animatedValue as Int
            layoutParams.height = it.animatedValue as Int
            ViewCompat.setBackground(this, backgroundDrawable)
            findViewById<RelativeLayout>(R.id.link_user_content).setBackgroundResource(0)
            requestLayout()
        }
        animator.interpolator = OvershootInterpolator(2f)
        animator.duration = 1000
        animator.start()
        // The texts are hidden as soon as the animation starts, not when it ends.
        hideInfoViews()
        currentState = stateExpanded
    }

    private fun hideInfoViews() {
        findViewById<EmoteTextView>(R.id.live_user_name).visibility = View.GONE
        findViewById<TextView>(R.id.tv_distance).visibility = View.GONE
    }
}
