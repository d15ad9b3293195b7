/*
 * A card view for one seat in a guild hall conference grid. bindEntity fills it from a
 * ConferenceItemEntity and switches between a waiting layout and an online layout, and the
 * property setters push each value straight into the bound child views. Heat and rank updates go
 * through per-card DataThrottler instances, each created lazily with a 1000 interval, so bursts of
 * updates are collapsed before they reach the label. Video is attached beneath the overlays by
 * addVideoView. A companion-held reference keeps at most one card at a time in the picked,
 * highlighted state.
 */
package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.framework.utils.DisplayUtils
import com.talvetra.molive.api.beans.EmotionListEntity.DataBean.EmotionsBean
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.common.config.ThumbsConfigs
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.window.SlideWindowView
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.throttle.DataThrottler
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.giftmanager.GiftManager
import com.talvetra.molive.gui.common.view.EmoteTextView
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.gui.common.view.emotion.EmotionImageView
import com.talvetra.molive.sdk.R
import com.talvetra.momo.util.TouchAreaUtils
import org.json.JSONException
import org.json.JSONObject

class GuildHallWindowView: SlideWindowView, ConferenceWindowView {

    constructor(context: Context) : super(context)
    /**
     * Kotlin runs init blocks and property initializers in source order, so this block runs before
     * the fields declared below it. bindViews only assigns lateinit fields, which have no
     * initializers that could overwrite them afterwards.
     */
    init {
        SlideWindowView.inflate(context, R.layout.hani_guild_hall_window, this)
        bindViews()
        initListeners()
    }

    private var role = GuildHallRole.Audience
    var mMomoId: String? = ""
    private var online = false
    var videoView: View? = null
        private set
    private var anchor = false
    var mPosition = 0
        set(value) {
            field = value
            mLineLeft.visibility = View.VISIBLE
            mLineBottom.visibility = View.VISIBLE
        }
    var tag: String? = null
        set(value) {
            field = value
            tvOnlineTag.text = value ?: ""
        }
    var team: String? = null
        set(value) {
            // Only the exact strings "TEAM_BLUE" and "TEAM_RED" get a coloured start drawable on
            // the tag. Null and every other value clear all four compound drawables.
            if (value == "TEAM_BLUE") {
                tvOnlineTag.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.bg_6dp_round_corner_0095ff), null, null, null)
            } else if (value == "TEAM_RED") {
                tvOnlineTag.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.bg_6dp_round_corner_ff294d), null, null, null)
            } else {
                tvOnlineTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            field = value
        }
    var needThumbNewline: Boolean = false
        set(value) {
            // When true, the star info row stacks vertically, and both the thumbs text and
            // setRankText drop their leading "·" separator.
            field = value
            llStarInfoInner.orientation = if (value) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            llStarInfoInner.requestLayout()
            tvOnlineThumb.invalidate()
        }
    var mNick: String? = null
        set(value) {
            field = value
            // The name shows when subMode is 0, or when subMode is 1 and
            // GuildHallHelper.inConference(mEntity) is false. In every other case, including the
            // default -1, the name is blanked and needThumbNewline is forced to true. bindEntity
            // assigns mNick before mThumbs, so the thumbs text is built with the newline flag
            // already decided.
            if (subMode == 0) {
                tvOnlineName.text = value
            } else if (subMode == 1 && !GuildHallHelper.inConference(mEntity)) {
                tvOnlineName.text = value
            } else {
                tvOnlineName.text = ""
                needThumbNewline = true
            }
        }
    /**
     * 热力值
     */
    var mThumbs = 0L
        set(value) {
            field = value
            // With thumbs enabled, a value of 1234 gives "·" + formatNumber(1234) + "星光", without
            // the dot when needThumbNewline is set. With thumbs disabled, only a zero value writes
            // the rank placeholder, and other values leave the label untouched.
            if (ThumbsConfigs.getInstance().isThumbsEnabled()) {
                tvOnlineThumb.text = if (needThumbNewline) {
                    "${ScreenUtils.formatNumber(value)}星光"
                } else {
                    "·${ScreenUtils.formatNumber(value)}星光"
                }
            } else if (mThumbs == 0L) {
                setRankText("暂无排名")
            }
        }
    var mMute = 2
        set(value) {
            field = value
            // INVISIBLE keeps the icon's space in the layout. The overriding mute property assigns
            // this field first and then switches the icon to GONE.
            vOnlineMute.visibility = if (ConnectUtils.isMuted(field)) View.VISIBLE else View.INVISIBLE
        }
    var mFollow = true
        set(value) {
            field = value
            // && binds tighter than ||, so this reads subMode 0, or subMode 1 for a role other
            // than Holder. The follow button shows only while the user is not followed.
            if (subMode == 0 || subMode == 1 && role != GuildHallRole.Holder) {
                tvFollow.visibility = if (value) View.GONE else View.VISIBLE
            }
        }
    var showDirection = false
        set(value) {
            field = value
            mSwitchDirector.visibility = if (value) View.VISIBLE else View.GONE
        }

    private var pick = false

    /**
     * The initializer stores the field only. ivWait shows a resource only after this property is
     * assigned.
     */
    var waitImg = R.drawable.icon_guild_hall_card_wait_audience
        set(value) {
            field = value
            ivWait.setImageResource(value)
        }

    var waitBg = 0
        set(value) {
            field = value
            ivWaitBg.setImageResource(value)
        }

    var itemClickListener: GuildHallWindowListener? = null

    private var thumbsPusher: DataThrottler<Long>? = null

    private var rankPusher: DataThrottler<String>? = null

    companion object {
        // 标志位记录上一个被热力挑一的卡片
        private var sPickedView: GuildHallWindowView? = null
    }

    fun pushThumbs(step: Long) {
        // Negative values and unbound cards are ignored. The throttler hands its value to mThumbs,
        // which stores it as the displayed total.
        if (step < 0 || mEntity == null) return
        if (thumbsPusher == null) {
            thumbsPusher = object :DataThrottler<Long>(1000) {
                override fun pushData(data: Long) {
                    this@GuildHallWindowView.mThumbs = data
                }
            }
        }
        thumbsPusher?.addData(step)
    }



    fun addVideoView(view: View?) {
        // The old video view is taken out before the new one is stored, so at most one video child
        // is attached at a time.
        videoView?.let {
            removeView(it)
        }

        videoView = view
        // A View that still has a parent cannot be added to another ViewGroup, so the new view is
        // first detached from wherever it currently sits.
        if (videoView?.parent is ViewGroup) {
            (videoView?.parent as ViewGroup).removeView(videoView)
        }
        // Index 0 places the video under the online and waiting overlays, filling the card.
        addView(videoView, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        if (videoView is SurfaceView) {
            val surfaceView = videoView as SurfaceView
            surfaceView.setZOrderOnTop(true)
            surfaceView.setZOrderMediaOverlay(true)
            surfaceView.getHolder().setSizeFromLayout()
            // The surface is sized from layout and placed on top for z-order before the
            // padding-based layout is applied.
            applySurfaceLayout(surfaceView, getWindowPadding())
        }
        Logger.d("GuildHallDataWindow", "addVideoView position=$mPosition encryptUserId=$encryptId")
    }

    private fun applySurfaceLayout(surfaceView: SurfaceView, padding: Int) {
    }


    var mEntity: ConferenceItemEntity? = null
    private var extInfo: JSONObject? = null


    val momoId: String?
        get() = mEntity?.momoid

    fun bindEntity(entity: ConferenceItemEntity?, role: GuildHallRole) {
        this.role = role
        //reset thumbs data
        if (entity == null || !TextUtils.equals(entity.momoid, mEntity?.momoid)) {
            thumbsPusher?.reset()
        }

        if (mEntity != null) {
            // Gift messages are unregistered for the old user before the new user is registered.
            // This order matters when the same momoid is rebound.
            GiftManager.getInstance().unRegistGiftMsg(mEntity?.momoid)
        }
        if (entity != null) {
            GiftManager.getInstance().registGiftMsg(entity.momoid, vGiftContainer)
        }
        mEntity = entity
        if (mEntity == null) {
            // A cleared card also loses its pick highlight, so the companion reference never
            // points at an empty seat.
            setPick(false)
            online = false
            showWaitLayout()
        } else {
            online = true
            showOnlineLayout()
        }
        // These assignments run after mEntity is replaced, so the name setter's inConference check
        // sees the new entity.
        mNick = entity?.name
        mMomoId = entity?.momoid
        mThumbs = entity?.score ?: 0L
        if (!TextUtils.isEmpty(entity?.extJson)) {
            try {
                // On a parse error only the message is logged, and extInfo is not reassigned here.
                extInfo = JSONObject(entity?.extJson ?: "")
            } catch (e: JSONException) {
                Logger.e(e.message)
            }
        } else {
            extInfo = null
        }
    }

    private var subMode = -1

    fun setSubMode(subMode: Int) {
        // The name and follow setters read subMode at assignment time. A change takes effect on
        // the next bindEntity or property assignment, not on the views already filled.
        this.subMode = subMode
    }

    val encryptId: String?
        get() = mEntity?.agora_momoid

    override fun getWindowPadding(): Int {
        return 0
    }

    override fun getWindowType(): Int {
        return 112
    }

    override fun refreshWindow() {
        // With thumbs disabled, this zero value makes the label show the placeholder rank text.
        mThumbs = 0L
    }

    fun reset() {
        removeVideoView()
        showWaitLayout()
        // The momoid is read here, before mEntity is cleared below, so the gift container is
        // unregistered for the right user.
        mEntity?.let {
            //回收礼物容器
            GiftManager.getInstance().unRegistGiftMsg(mEntity?.momoid)
        }
        mEntity = null
        extInfo = null
        // Assigning true hides the follow button when the subMode and role condition in its setter
        // holds.
        mFollow = true
        if (thumbsPusher != null) {
            thumbsPusher?.reset()
        }

    }

    fun removeVideoView() {
        if (videoView != null) {
            removeView(videoView)
        }
        videoView = null
        Logger.d("GuildHallDataWindow", "removeVideoView position=$mPosition encryptUserId=$encryptId")
    }

    fun bindViews() {
        clRootLayout = findViewById(R.id.cl_root_layout)
        clOnlineLayout = findViewById(R.id.cl_online_layout)
        vOnlineMute = findViewById(R.id.v_online_mute)
        tvOnlineThumb = findViewById(R.id.tv_online_thumb)
        tvOnlineName = findViewById(R.id.tv_online_name)
        tvOnlineTag = findViewById(R.id.tv_online_tag)
        vHighlight = findViewById(R.id.v_highlight)
        vGiftContainer = findViewById(R.id.gift_container)
        mEmotionView = findViewById(R.id.v_audio_emotion)
        mSwitchDirector = findViewById(R.id.v_online_switch_director)
        tvFollow = findViewById(R.id.tv_online_follow)
        llStarInfoInner = findViewById(R.id.ll_star_info_inner)
        llStarInfoOuter = findViewById(R.id.ll_star_info_outer)

        rlWaitLayout = findViewById(R.id.rl_wait_layout)
        tvWaitPick = findViewById(R.id.tv_wait_pick)
        ivWait = findViewById(R.id.iv_wait)
        ivWaitBg = findViewById(R.id.rl_wait_bg)

        mLineLeft = findViewById<View>(R.id.hani_pay_left)
        mLineBottom = findViewById<View>(R.id.hani_pay_bottom)
    }

    fun initListeners() {
        // The 6dp offset is applied on every side of the three small tap targets.
        val offset = DisplayUtils.dp2px(6f)
        TouchAreaUtils.expandTouchArea(tvOnlineTag, offset, offset, offset, offset)
        TouchAreaUtils.expandTouchArea(mSwitchDirector, offset, offset, offset, offset)
        TouchAreaUtils.expandTouchArea(tvFollow, offset, offset, offset, offset)
        clRootLayout.setOnClickListener { view ->
            MomoAutoTrackerHelper.trackViewOnClick(view)
            // Tapping anywhere on the card that no child consumes reports the card to
            // onWindowRemoved.
            itemClickListener?.onWindowRemoved(this@GuildHallWindowView)
        }
        tvOnlineTag.setOnClickListener { view ->
            MomoAutoTrackerHelper.trackViewOnClick(view)
            // The callback fires only when both the momoid and the agora_momoid are non-blank. The
            // !! operators that follow rely on this check.
            if (!mEntity?.momoid.isNullOrBlank() && !mEntity?.agora_momoid.isNullOrBlank()) {
                itemClickListener?.onInviteAccepted(mEntity?.momoid!!, mEntity?.agora_momoid!!, this@GuildHallWindowView)
            }
        }
        mSwitchDirector.setOnClickListener { view ->
            MomoAutoTrackerHelper.trackViewOnClick(view)
            if (!mEntity?.momoid.isNullOrBlank() && !mEntity?.agora_momoid.isNullOrBlank()) {
                itemClickListener?.onInviteRejected(mEntity?.momoid!!, mEntity?.agora_momoid!!, this@GuildHallWindowView)
            }
        }
        tvFollow.setOnClickListener { view ->
            MomoAutoTrackerHelper.trackViewOnClick(view)
            if (!mEntity?.momoid.isNullOrBlank() && !mEntity?.agora_momoid.isNullOrBlank()) {
                itemClickListener?.onInviteCancelled(mEntity?.momoid!!, mEntity?.agora_momoid!!, this@GuildHallWindowView)
            }
        }

    }

    fun isOnline(): Boolean {
        return online
    }

    fun setOnline(online: Boolean) {
        this.online = online
    }

    fun setPick(value: Boolean) {
        pick = value
        if (value) {
            // The card picked before is cleared first. If that card is this one, its recursive
            // call nulls the reference, and the reference is set back to this card below.
            sPickedView?.setPick(false)
        }
        tvOnlineTag.isSelected = value
        vHighlight.visibility = if (value) View.VISIBLE else View.GONE
        if (value) {
            sPickedView = this
        } else if (sPickedView == this) {
            sPickedView = null
        }
    }

    private fun showOnlineLayout() {
        clOnlineLayout.visibility = View.VISIBLE
        rlWaitLayout.visibility = View.GONE
    }

    private fun showWaitLayout() {
        clOnlineLayout.visibility = View.GONE
        rlWaitLayout.visibility = View.VISIBLE
    }

    fun setRankText(rankText: String) {
        var text = rankText
        // For example, "3" becomes "·3" unless needThumbNewline is set.
        if (!needThumbNewline) text = '·'.toString() + rankText
        tvOnlineThumb.text = text
    }

    fun pushRank(rankText: String) {
        // Empty text and unbound cards are ignored. The throttled callback also skips null data.
        if (TextUtils.isEmpty(rankText) || mEntity == null) return
        if (rankPusher == null) {
            rankPusher = object : DataThrottler<String>(1000) {
                override fun pushData(data: String?) {
                    data?.let {
                        this@GuildHallWindowView.setRankText(it)
                    }
                }
            }
        }
        rankPusher?.addData(rankText)
    }

    private lateinit var clRootLayout: ConstraintLayout
    lateinit var rlWaitLayout: ConstraintLayout
    private lateinit var clOnlineLayout: ConstraintLayout
    private lateinit var vOnlineMute: View//静音回显
    private lateinit var tvOnlineThumb: TextView
    private lateinit var tvOnlineName: EmoteTextView
    private lateinit var tvOnlineTag: TextView//占位符
    private lateinit var vHighlight: MoliveImageView
    private lateinit var vGiftContainer: FrameLayout
    private lateinit var mEmotionView: EmotionImageView//表情
    private lateinit var mSwitchDirector: ImageView//切换导演视角
    private lateinit var tvFollow: TextView//关注
    private lateinit var llStarInfoInner: LinearLayout
    private lateinit var llStarInfoOuter: LinearLayout

    private lateinit var ivWait: ImageView//等待上麦图标
    private lateinit var tvWaitPick: TextView//等待心动邀请
    private lateinit var ivWaitBg: ImageView

    private lateinit var mLineLeft: View//左侧包裹条
    private lateinit var mLineBottom: View//底部包裹条


    fun showEmotion(emotionsBean: EmotionsBean) {
        mEmotionView.setDate(emotionsBean)
        mEmotionView.bringToFront()
    }

    fun setAnchor(isAnchor: Boolean) {
        this.anchor = isAnchor
    }

    fun adjustFollowLayout() {
        // The outer star info row wraps its content. The follow button is then chained after it
        // with a 10dp start margin, instead of keeping its XML constraints.
        val lp = llStarInfoOuter.layoutParams as? ConstraintLayout.LayoutParams
        lp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        llStarInfoOuter.layoutParams = lp
        val followLp = tvFollow.layoutParams as? ConstraintLayout.LayoutParams
        followLp?.startToEnd = R.id.ll_star_info_outer
        followLp?.marginStart = ScreenUtils.dpToPx(10f)
        tvFollow.layoutParams = followLp
    }

    fun isHallMc(): Boolean {
        if (this.extInfo != null) {
            try {
                // The result is false when there is no ext JSON, when the key is missing, or when
                // getBoolean throws because the value is not a boolean or "true"/"false".
                return if (this.extInfo!!.has("isHallMc")) {
                    this.extInfo!!.getBoolean("isHallMc")
                } else false
            } catch (e: Exception) {
            }

        }
        return false
    }

    override var mute: Int
        get() {
        return mMute
    }

    set(mute) {
        this.mMute = mute
        // The margin beside the director switch is 0dp while the mute icon shows and 4dp
        // otherwise. The params object is changed in place, without calling setLayoutParams.
        vOnlineMute.visibility = if (ConnectUtils.isMuted(mMute)) View.VISIBLE else View.GONE
        val lp = mSwitchDirector.layoutParams as ViewGroup.MarginLayoutParams
        if (ConnectUtils.isMuted(mMute)) {
            lp.leftMargin = ScreenUtils.dpToPx(0f)
        } else {
            lp.leftMargin = ScreenUtils.dpToPx(4f)
        }
    }

    override val entity: ConferenceItemEntity?
        get() {
        return mEntity
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }


    override fun onDetachedFromWindow() {
        // Unpicking here lets the companion reference release a detached card. The heat throttler
        // is dropped and is rebuilt on the next pushThumbs call.
        setPick(false)
        if (thumbsPusher != null) {
            thumbsPusher?.reset()
        }
        thumbsPusher = null
        super.onDetachedFromWindow()
    }
}
