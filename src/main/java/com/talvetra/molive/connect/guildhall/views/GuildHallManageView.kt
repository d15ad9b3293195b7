/*
 * Builds the link-management entry window, with a label showing a new-applicant count or a default
 * caption and an icon showing a default drawable or an applicant photo. actionAnimator fades and
 * slides the icon in. Its end listener advances currentIndex and calls showCurrentPhoto, which
 * restarts the animator while photoUrls holds more than one entry, giving a rotating avatar loop.
 * reset and the empty-photo path clear photoUrls before cancelling, so the end callback finds no
 * list and the loop stops.
 */
package com.talvetra.molive.connect.guildhall.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import com.talvetra.molive.connect.guildhall2.utils.isLinkGo
import com.talvetra.molive.connect.window.AbsWindowView
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.sdk.R

class GuildHallManageView : AbsWindowView {

    private var currentIndex = 0
    private lateinit var iconView: MoliveImageView
    private lateinit var msgView: TextView

    companion object {
        private const val TAG = "GuildHallManageView"
    }


    constructor(context: Context) : super(context) {
        inflate(context, R.layout.hani_guild_hall_manage, this)
        iconView = findViewById(R.id.ivManangeIcon)
        msgView = findViewById(R.id.tvMsg)
    }

    private var photoUrls: MutableList<String>? = null

    private val actionAnimator: AnimatorSet by lazy {
        AnimatorSet().apply {
            // Six keyframes with the last five equal: the icon fades from 0.4 and slides in from
            // 30dp over the first fifth of the animated fraction, then holds until the 2300 ms run
            // ends.
            val alphaAnim =
                ObjectAnimator.ofFloat(iconView, "alpha", 0.4f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f)
            alphaAnim.duration = 2300
            val translateAnim = ObjectAnimator.ofFloat(
                iconView,
                "translationX",
                ScreenUtils.dpToPxFloat(30f),
                0f,
                0f,
                0f,
                0f,
                0f
            )
            translateAnim.duration = 2300
            translateAnim.interpolator = OvershootInterpolator(1.5f)
            play(alphaAnim).with(translateAnim)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // A null list compares against -1, so the index stays put. Otherwise the index
                    // may reach size, which showCurrentPhoto wraps to 0; with 3 photos it goes 0,
                    // 1, 2, then 3 wraps to 0.
                    if (currentIndex < photoUrls?.size ?: -1) {
                        currentIndex++
                    }
                    showCurrentPhoto()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    override fun getWindowType(): Int = 113

    override fun isBlocking(): Boolean {
        return false
    }

    fun reset() {
        photoUrls = null
        with(actionAnimator) {
            // Listeners are removed first because cancelling an AnimatorSet also fires
            // onAnimationEnd, which would advance and restart the loop.
            removeAllListeners()
            cancel()
        }
        this.animate().cancel()
    }

    fun showApplicants(size: Int, photos: List<String>?, activity: ILiveActivity?) {
        val defL =
            if (activity !== null && isLinkGo(activity)) {
                "联入管理"
            } else {
                ScreenUtils.getString(R.string.hani_guild_hall_link_manage)
            }

        // A positive size shows the count label; zero or below falls back to defL, which uses the
        // fixed literal only for a non-null activity that passes isLinkGo.
        msgView.text = if (size > 0) "${size}人新申请" else defL

        // photoUrls is cleared before cancel, so the end callback that cancel triggers sees no
        // list and does not restart.
        if (photos == null || photos.isEmpty()) {
            photoUrls = null
            actionAnimator.cancel()
            iconView.setRoundAsCircle(false)
            iconView.setImageResource(R.drawable.hani_guild_hall_manage_new_icon)
            return
        }
        iconView.setRoundAsCircle(true)
        // Only the last photo is shown and photoUrls is not assigned; if parsing fails, the error
        // is logged and the icon image is not replaced.
        try {
            iconView.setImageURI(UriUtils.parse(photos.last()))
        } catch (e: Exception) {
            Logger.d("GuildHallDataWindow", e.toString())
        }
    }

    // 轮播显示当前头像, 多于一张时继续播放动画
    private fun showCurrentPhoto() {
        photoUrls?.also {
            // An empty list also resets the index to 0, and the lookup then throws and returns
            // without showing anything.
            if (currentIndex >= it.size) {
                currentIndex = 0
            }
            val url = try {
                it[currentIndex]
            } catch (e: Exception) {
                return
            }
            iconView.setImageURI(UriUtils.parse(url))
            if (it.size == 1) {
                return
            }
            actionAnimator.start()
        }
    }

    fun slideIn() {
        this.animate().translationY(ScreenUtils.dpToPx(15f).toFloat()).setDuration(500).start()
    }

    fun slideOut() {
        this.animate().translationY(-ScreenUtils.dpToPx(0f).toFloat()).setDuration(500).start()
    }

    override fun getWindowViewId(): String {
        return TAG
    }

    fun setBtnText(content: String) {
        // Only the resource caption is replaced, so a count label or the fixed literal caption
        // stays in place.
        if (TextUtils.equals(msgView.text, ScreenUtils.getString(R.string.hani_guild_hall_link_manage)))
            msgView.text = content
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }
}
