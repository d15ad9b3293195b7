/*
 * Shows one anchor's card in a window built on BaseGuinnessWindowView, switching between an info
 * panel (avatar, name, score, follow button, host tag, cover) and an invite/empty panel that share
 * one layout. initViews binds the child views, and every other method only acts if those lookups
 * found them, since each access is null-safe. updateConferenceData stores the current item and
 * on-mic flag. The later follow updates and click callbacks read that stored state, and the first
 * onTick call creates the throttler that writes the score.
 */
package com.talvetra.molive.connect.guinness.views

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.data.AppDataCenter
import com.talvetra.molive.foundation.throttle.DataThrottler
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.common.view.EmoteTextView
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.gui.common.view.NumberText
import com.talvetra.molive.sdk.R

@SuppressLint("ViewConstructor")
class GuinnessAnchorInfoView : BaseGuinnessWindowView {
    /**
     * Created lazily by the first onTick and cleared by updateConferenceData. Its output goes to
     * the score text, not to countDownText.
     */
    private var countDownTimer: DataThrottler<Long>? = null
    /**
     * When true, updateFollowState is ignored, so the on-mic label on the follow button is not
     * overwritten.
     */
    private var onMic: Boolean = false

    private var avatarView: MoliveImageView? = null
    private var nameText: EmoteTextView? = null
    private var rankBg: ImageView? = null
    private var scoreText: NumberText? = null

    private var followText: TextView? = null
    private var followLayout: FrameLayout? = null

    /**
     * Item last passed to updateConferenceData, or null. The click callbacks read it at click
     * time, not when they are registered.
     */
    private var conferenceItem: ConferenceItemEntity? = null
    private var inviteLayout: ConstraintLayout? = null

    private var backgroundImage: MoliveImageView? = null
    private var clockImage: MoliveImageView? = null
    private var contentText: TextView? = null
    private var btnText: TextView? = null
    private var countDownText: TextView? = null
    private var anchorInfoLayout: RelativeLayout? = null
    private var hostTagImage: MoliveImageView? = null
    private var coverImage: MoliveImageView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun initViews() {
        View.inflate(context, R.layout.hani_view_gunness_anchor_star_info, this)
        anchorInfoLayout = findViewById(R.id.rv_anchor_info)
        avatarView = findViewById(R.id.live_iv_star_avatar)
        nameText = findViewById(R.id.live_tv_star_name)
        rankBg = findViewById(R.id.star_rank_bg)
        scoreText = findViewById(R.id.live_tv_score)
        followText = findViewById(R.id.live_tv_follow)
        followLayout = findViewById(R.id.fl_follow)
        coverImage = findViewById(R.id.iv_cover)
        hostTagImage = findViewById(R.id.iv_host_tag)

        inviteLayout = findViewById(R.id.rl_invite)
        backgroundImage = findViewById(R.id.iv_background)
        clockImage = findViewById(R.id.iv_clock)
        contentText = findViewById(R.id.tv_content)
        btnText = findViewById(R.id.tv_btn)
        // Only the countdown text gets the app-wide typeface from AppDataCenter.
        countDownText = findViewById<TextView>(R.id.tv_count_down)?.apply {
            typeface = AppDataCenter.getInstance().typeface
        }
    }

    /**
     * Each tick value goes through a DataThrottler built with 1000L. Its pushData writes the
     * formatted value into the score text and skips null values.
     */
    override fun onTick(time: Long?) {
        super.onTick(time)
        if (countDownTimer == null) {
            countDownTimer = object : DataThrottler<Long>(1000L) {
                override fun pushData(data: Long?) {
                    data?.let {
                        scoreText?.text = ScreenUtils.formatNumber(it)
                    }
                }
            }
        }
        countDownTimer?.addData(time)
    }

    fun setCoverImage(url: String?) {
        // A null url leaves the cover as it was, including its visibility.
        if (url != null) {
            coverImage?.setImageURI(Uri.parse(url))
            coverImage?.visibility = View.VISIBLE
        }
    }


    fun updateFollowState(momoid: String?, isFollow: Boolean?) {
        // Matching compares nullable ids, so a null momoid matches when there is no current item.
        // A null isFollow counts as not following and shows the button.
        if (onMic) return
        if (conferenceItem?.momoid == momoid) {
            if (isFollow == true) {
                followText?.visibility = View.GONE
                followLayout?.visibility = View.GONE
            } else {
                followLayout?.visibility = View.VISIBLE
                followText?.visibility = View.VISIBLE
                followText?.text = "关注"
            }
        }
    }

    /**
     * Hides the info panel and shows the invite panel. The button click is wrapped so it is
     * tracked before onClick runs.
     */
    fun showInvite(content: String, windowBG: String, onClick: () -> Unit) {
        inviteLayout?.visibility = View.VISIBLE
        anchorInfoLayout?.visibility = View.GONE
        backgroundImage?.setImageURI(Uri.parse(windowBG))
        clockImage?.setImageURI(Uri.parse("https://cdn.example/w/u/others/2020/03/18/1584525902686-img_stopwatch.png"))
        contentText?.text = content
        btnText?.visibility = View.VISIBLE
        btnText?.setOnClickListener(ClickCallbackListener(onClick))
    }

    override fun onStateChanged(isFull: Boolean) {
        super.onStateChanged(isFull)
        if (isFull) {
            showHostTag()
        } else {
            hideHostTag()
        }
    }

    /**
     * Records the click with the auto-tracker before invoking the callback. With a null callback
     * it only records the click.
     */
    private class ClickCallbackListener(private val callback: (() -> Unit)?) : View.OnClickListener {
        override fun onClick(v: View?) {
            MomoAutoTrackerHelper.trackViewOnClick(v)
            callback?.invoke()
        }
    }

    override fun updateConferenceData(onMic: Boolean, item: ConferenceItemEntity?) {
        // Both fields are assigned before the null check, so a null item still clears the stored
        // item and updates onMic, while leaving the views unchanged.
        this.onMic = onMic
        this.conferenceItem = item
        item ?: return
        // The throttler is reset before the score is redrawn from the item. Before the first tick
        // it is still null, so nothing is reset.
        countDownTimer?.reset()
        inviteLayout?.visibility = View.GONE
        anchorInfoLayout?.visibility = View.VISIBLE
        conferenceItem?.avatar?.let {
            avatarView?.setImageURI(Uri.parse(ScreenUtils.getImageUrl(conferenceItem?.avatar)))
        }
        nameText?.text = conferenceItem?.name
        item?.score?.let {
            scoreText?.text = ScreenUtils.formatNumber(it)

        }
        val my = AccountManager.getMomoId()
        // Follow button rule: hidden for the viewer's own card. When on mic it is shown with the
        // mic label. Otherwise it is hidden if follow == 1 and shown with the follow label for any
        // other value, null included.
        if (my == conferenceItem?.momoid) {
            followText?.visibility = View.GONE
            followLayout?.visibility = View.GONE
        } else {
            if (onMic) {
                followText?.visibility = View.VISIBLE
                followLayout?.visibility = View.VISIBLE
                followText?.text = "下麦"
            } else {
                if (conferenceItem?.follow == 1) {
                    followText?.visibility = View.GONE
                    followLayout?.visibility = View.GONE
                } else {
                    followLayout?.visibility = View.VISIBLE
                    followText?.visibility = View.VISIBLE
                    followText?.text = "关注"
                }
            }
        }
    }

    /**
     * Shows the invite panel with the default message and the empty drawable in place of the clock
     * image. It hides the countdown and the button, but it leaves the info panel's visibility
     * untouched.
     */
    fun showEmptyState(content: String? = "主播暂未接受挑战") {
        inviteLayout?.visibility = View.VISIBLE
        countDownText?.visibility = View.GONE
        clockImage?.visibility = View.VISIBLE
        contentText?.text = content
        clockImage?.setImageResource(R.drawable.ml_common_empty_190)
        hideBtn()
    }

    fun showHostTag() {
        hostTagImage?.visibility = View.VISIBLE
    }

    fun hideHostTag() {
        hostTagImage?.visibility = View.GONE
    }

    fun hideCover() {
        coverImage?.visibility = View.GONE
    }

    override fun getWindowType(): Int {
        return 71
    }

    fun hideBtn() {
        btnText?.visibility = View.GONE
    }

    /**
     * Calls showEmptyState with its default message.
     */
    fun resetInvite() {
        showEmptyState()
    }

    /**
     * Does nothing on click while no item is stored. Otherwise the callback gets the item stored
     * at that moment.
     */
    fun setAvatarClickListener(onClick: (item: ConferenceItemEntity) -> Unit) {
        anchorInfoLayout?.setOnClickListener { view ->
            MomoAutoTrackerHelper.trackViewOnClick(view)
            conferenceItem?.let(onClick)
        }
    }

    fun setBtnText(text: String) {
        btnText?.visibility = View.VISIBLE
        btnText?.text = text
    }

    fun setCountDown(content: String) {
        this.countDownText?.visibility = View.VISIBLE
        countDownText?.text = content
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun setInviteVisible(visible: Int) {
        inviteLayout?.visibility = visible
    }

    /**
     * The same follow layout serves both the follow label and the on-mic label. The callback
     * receives the stored item and must tell the two cases apart itself.
     */
    fun setStarBtnClick(onClick: (ConferenceItemEntity) -> Unit) {
        followLayout?.setOnClickListener { view ->
            MomoAutoTrackerHelper.trackViewOnClick(view)
            conferenceItem?.let(onClick)
        }
    }

    /**
     * Takes a View visibility constant, like setInviteVisible, but applies it to the info panel.
     */
    fun setStarInfoVisible(visible: Int) {
        anchorInfoLayout?.visibility = visible
    }

}
