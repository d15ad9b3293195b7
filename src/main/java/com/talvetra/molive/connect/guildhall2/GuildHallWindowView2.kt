/*
 * Renders one seat window of a guild hall connect layout, switching between an online card for a
 * bound user and a wait card for an empty seat. bindData takes a ConferenceItemEntity and fans it
 * out to setters for name, score, mute, switch button, follow button, connecting badge, tag and
 * random-sequence icon. Those setters read shared state (layoutMode from setStage, stage from
 * setPkState, role, vertical), so that state should be set before binding; later changes only
 * repaint where a setter is called again. Score and rank updates pass through two DataThrottler
 * instances into the same thumb text. Battle-kill health bars and revive animations are driven
 * separately by updateKillState, and clicks are forwarded to a ConnectActionListener.
 */
package com.talvetra.molive.connect.guildhall2

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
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
import com.talvetra.mediacore.audio.AudioVolumeWeight
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.EmotionListEntity.DataBean.EmotionsBean
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.WindowEntity
import com.talvetra.molive.common.config.ThumbsConfigs
import com.talvetra.molive.common.link.LinkData
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.festival.FestivalViewUtils
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.constant.GuildHallModeType
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.common.clicker.ConnectActionListener
import com.talvetra.molive.connect.guildhall2.common.GuildHallState
import com.talvetra.molive.connect.guildhall2.common.rank.RankItem
import com.talvetra.molive.connect.guildhall2.utils.CountFormatter
import com.talvetra.molive.connect.guildhall2.utils.isAnonymous
import com.talvetra.molive.connect.guildhall2.utils.isCrossRoom
import com.talvetra.molive.connect.guildhall2.utils.isHallAnonymous
import com.talvetra.molive.connect.guildhall2.utils.isScoreHidden
import com.talvetra.molive.connect.guildhall2.utils.isWaitIconHidden
import com.talvetra.molive.connect.guildhall.common.parseExtJson
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.throttle.DataThrottler
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.giftmanager.GiftManager
import com.talvetra.molive.gui.activities.live.util.ClickUtils
import com.talvetra.molive.gui.common.view.EmoteTextView
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.gui.common.view.RippleViewNew
import com.talvetra.molive.gui.common.view.emotion.EmotionImageView
import com.talvetra.molive.gui.common.view.popupwindow.TipConfig
import com.talvetra.molive.gui.common.view.popupwindow.TipPopupWindow
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.gone
import com.talvetra.molive.social.hide
import com.talvetra.molive.social.invisible
import com.talvetra.molive.social.setMargins
import com.talvetra.molive.social.show
import com.talvetra.molive.social.updateWidth
import com.talvetra.molive.social.visible
import com.talvetra.momo.util.TouchAreaUtils
import com.talvetra.svga.versatile.VersatileSVGAImageView
import com.talvetra.svgaplayer.SVGAAnimListenerAdapter
import com.talvetra.svgaplayer.SVGAVideoEntity
import com.talvetra.svgaplayer.bean.InsertTextBean
import com.talvetra.svgaplayer.view.MomoSVGAImageView
import org.json.JSONException
import org.json.JSONObject

/**
 * The position given to the base class is zero-based; seatNumber turns it into the one-based seat
 * used by the host-seat checks below.
 */
class GuildHallWindowView2 constructor(context: Context, position: Int) : WindowView<ConferenceItemEntity>(context, position) {

    /**
     * These lookups are lazy, so each runs once on first access; a null from a missing view or
     * layout at that moment is cached and stays null.
     */
    private val crownLayout by lazy { windowLayout?.findViewById<View>(R.id.layout_crown) }
    private val crownLabel by lazy { windowLayout?.findViewById<TextView>(R.id.label_crown) }
    private val crownIcon by lazy { windowLayout?.findViewById<MoliveImageView>(R.id.iv_crown) }
    private val svgaView by lazy { windowLayout?.findViewById<MomoSVGAImageView>(R.id.svgaView) }
    private val avatar by lazy { windowLayout?.findViewById<MoliveImageView>(R.id.hani_hall_windowview_avatar_iv) }
    private val avatarRipple by lazy { windowLayout?.findViewById<RippleViewNew>(R.id.hani_hall_windowview_avatar_ripple) }
    private val voiceLayout by lazy { windowLayout?.findViewById<View>(R.id.voice_layout) }

    /**
     * Shows the bound window's video bitrate and encode size; filled by updateEncodeInfo.
     */
    private lateinit var tvEncodeInfo: TextView
    private var clickHandler: ConnectActionListener? = null
    /**
     * Set by setStage; values 0 and 1 select the branches in setName, setScore and
     * setFollowVisible.
     */
    private var layoutMode: Int = 0
    /**
     * Set by setPkState; 1 makes the seat use the same rules as a cross-room entry (mute and
     * connected read from extJson, dot-prefixed score, connecting badge).
     */
    private var stage: Int = 0
    private var role: GuildHallRole = GuildHallRole.Audience
    private var extJson: JSONObject? = null
    /**
     * True once bindData has seen a non-empty momoid and false again after showPkTip; it gates the
     * switch button and the guide.
     */
    private var hasMomoid = false
    private var index: Int = 0
    private var tagText: String? = null
    private var teamColor: String? = null
    /**
     * Stacks the star info vertically and drops the leading dot from score and rank text.
     */
    private var vertical = false
    private var name: String? = null
    private var encodeInfoVisible = false
    /**
     * Status codes compared by updateKillState; any value other than dead, danger and revive takes
     * the normal health-bar branch.
     */
    private val STATUS_IDLE = 1
    private val STATUS_DANGER = 2
    private val STATUS_DEAD = 3
    private val STATUS_REVIVE = 4
    /**
     * Keeps a running revive animation from being restarted; cleared when the animation finishes,
     * when another user is bound, and on recycle.
     */
    private var isReviving = false
    /**
     * Last health-bar width applied, in pixels, so an unchanged width skips the resize.
     */
    private var progress = 0f
    private var score = 0L
    private var crossServerMute = false
    /**
     * Raw mute code interpreted by ConnectUtils.isMuted; getMuteCode and getMuteType both return
     * it.
     */
    private var muteType = 2
    private var showFollow = true
    private var showConnecting = false
    private var showSwitch = false
    private var highlighted = false
    private var waitIconRes: Int = R.drawable.icon_guild_hall_card_wait_audience
    private var waitBgRes: Int = 0
    private var waitBgUrl: String = ""
    private var randomSequenceEnabled: Boolean = true
    /**
     * Both throttlers are built on first use, reset when the bound momoid changes, and dropped in
     * onRecycle so the next use builds a fresh one.
     */
    private var thumbCounter: DataThrottler<RankItem>? = null
    private var rankCounter: DataThrottler<RankItem>? = null

    private lateinit var clRootLayout: ConstraintLayout
    private lateinit var clOnlineLayout: ConstraintLayout
    private lateinit var vOnlineMute: View
    private lateinit var tvOnlineThumb: TextView
    private lateinit var tvOnlineName: EmoteTextView
    private lateinit var tvOnlineTag: TextView
    private lateinit var vHighlight: MoliveImageView
    private lateinit var vGiftContainer: FrameLayout
    private lateinit var mEmotionView: EmotionImageView
    private lateinit var mSwitchDirector: ImageView  //切换按钮
    private lateinit var mIVRandomSequence: MoliveImageView  //随机序位图标
    private lateinit var tvFollow: TextView
    private lateinit var llStarInfoInner: LinearLayout
    private lateinit var llStarInfoOuter: LinearLayout
    private lateinit var tvWaitPick: TextView
    private lateinit var rlWaitLayout: ConstraintLayout
    private lateinit var ivWait: ImageView
    private lateinit var ivWaitBg: MoliveImageView
    private lateinit var payLeftView: View
    private lateinit var payBottomView: View

    private lateinit var tvConnecting: View
    private lateinit var tvBloodCount: TextView
    private lateinit var ivMuteCrossServer: ImageView
    private lateinit var flHallBattleKillDead: FrameLayout
    private lateinit var ivBattleKillProgress: MoliveImageView
    private lateinit var ivBattleKillProgressBg: MoliveImageView
    private lateinit var ivBattleKillProgressBlackBg: MoliveImageView
    private lateinit var ivBattleKillDead: MoliveImageView

    private lateinit var flHallBattleKillRevive: FrameLayout
    private lateinit var ivBattleKillRevive: VersatileSVGAImageView    //复活效果
    private lateinit var svgaRandomSequence: VersatileSVGAImageView    //随机序位动画

    init {
        // The base class may already hold a layout; inflation only happens when it does not.
        if (windowLayout == null) {
            windowLayout = View.inflate(context, R.layout.hani_guild_hall_window2, null) as ViewGroup
        }
        // Each lookup is forced with !!, so a layout without one of these ids fails here with a
        // NullPointerException.
        vGiftContainer = windowLayout?.findViewById<FrameLayout>(R.id.gift_container)!!
        clRootLayout = windowLayout?.findViewById<ConstraintLayout>(R.id.cl_root_layout)!!
        clOnlineLayout = windowLayout?.findViewById<ConstraintLayout>(R.id.cl_online_layout)!!

        vOnlineMute = windowLayout?.findViewById<View>(R.id.v_online_mute)!!

        tvOnlineThumb = windowLayout?.findViewById<TextView>(R.id.tv_online_thumb)!!
        tvOnlineName = windowLayout?.findViewById<EmoteTextView>(R.id.tv_online_name)!!
        tvOnlineTag = windowLayout?.findViewById<TextView>(R.id.tv_online_tag)!!
        vHighlight = windowLayout?.findViewById<MoliveImageView>(R.id.v_highlight)!!
        vGiftContainer = windowLayout?.findViewById<FrameLayout>(R.id.gift_container)!!
        mEmotionView = windowLayout?.findViewById<EmotionImageView>(R.id.v_audio_emotion)!!
        mSwitchDirector = windowLayout?.findViewById<ImageView>(R.id.v_online_switch_director)!!
        mIVRandomSequence = windowLayout?.findViewById<MoliveImageView>(R.id.iv_random_sequence)!!
        tvFollow = windowLayout?.findViewById<TextView>(R.id.tv_online_follow)!!
        tvConnecting = windowLayout?.findViewById<View>(R.id.tv_connecting)!!
        llStarInfoInner = windowLayout?.findViewById<LinearLayout>(R.id.ll_star_info_inner)!!
        llStarInfoOuter = windowLayout?.findViewById<LinearLayout>(R.id.ll_star_info_outer)!!
        ivMuteCrossServer = windowLayout?.findViewById<ImageView>(R.id.iv_mute_cross_server)!!
        flHallBattleKillDead = windowLayout?.findViewById<FrameLayout>(R.id.fl_hall_battle_kill_dead)!!
        flHallBattleKillRevive = windowLayout?.findViewById<FrameLayout>(R.id.fl_hall_battle_kill_revive)!!
        ivBattleKillProgress = windowLayout?.findViewById<MoliveImageView>(R.id.iv_battle_kill_progress)!!
        ivBattleKillProgressBg = windowLayout?.findViewById<MoliveImageView>(R.id.iv_battle_kill_progress_bg)!!
        ivBattleKillProgressBlackBg = windowLayout?.findViewById<MoliveImageView>(R.id.iv_battle_kill_progress_black_bg)!!
        ivBattleKillDead = windowLayout?.findViewById<MoliveImageView>(R.id.iv_hall_battle_kill_dead)!!
        ivBattleKillRevive = windowLayout?.findViewById<VersatileSVGAImageView>(R.id.iv_hall_battle_kill_revive)!!
        svgaRandomSequence = windowLayout?.findViewById<VersatileSVGAImageView>(R.id.svga_random_sequence)!!
        tvBloodCount = windowLayout?.findViewById<TextView>(R.id.tv_blood_count)!!
        rlWaitLayout = windowLayout?.findViewById<ConstraintLayout>(R.id.rl_wait_layout)!!
        tvWaitPick = windowLayout?.findViewById<TextView>(R.id.tv_wait_pick)!!
        ivWait = windowLayout?.findViewById<ImageView>(R.id.iv_wait)!!
        ivWaitBg = windowLayout?.findViewById<MoliveImageView>(R.id.rl_wait_bg)!!
        payLeftView = windowLayout?.findViewById<View>(R.id.hani_pay_left)!!
        payBottomView = windowLayout?.findViewById<View>(R.id.hani_pay_bottom)!!
        tvEncodeInfo = windowLayout?.findViewById<TextView>(R.id.tv_encode_info)!!

        clOnlineLayout.visibility = View.VISIBLE
        // Must come after all lookups above, because the listeners and touch-area expansion touch
        // lateinit views that would otherwise be uninitialized.
        initClickListeners()

        role = GuildHallRole.Audience
        // Reflects whatever data the base class holds at construction; bindData sets it properly
        // later.
        hasMomoid = bindingData != null && !bindingData?.momoid.isNullOrEmpty()
        waitIconRes = R.drawable.icon_guild_hall_card_wait_audience
        waitBgUrl = ""
        randomSequenceEnabled = true
    }

    /**
     * Reads the root's layout-params width rather than a measured width, so it is 0 with no params
     * and negative when the params use MATCH_PARENT or WRAP_CONTENT.
     */
    val viewWidth: Int
        get() {
            val root = getRootView()
            val width = root?.layoutParams?.width ?: 0
            return width
        }

    /**
     * With no window entity the bitrate falls back to 0 and the string templates print null for
     * both sizes.
     */
    private fun updateEncodeInfo() {
        val data = getConferenceItem()
        val window: WindowEntity? = data?.window
        val bitRate = window?.vbitRate ?: 0
        val tips = "\n(${window?.encodeWidth}, ${window?.encodeHeight})"
        tvEncodeInfo.text = "${bitRate}${tips}"
    }

    private fun isAnonymousEntity(): Boolean {
        val data: ConferenceItemEntity? = getConferenceItem()
        return data != null && data.isAnonymous()
    }

    private fun hideBattleKillProgress() {
        ivBattleKillProgress.visibility = View.GONE
    }

    /**
     * Position 0 becomes seat 1, the seat the host-related checks single out.
     */
    private val seatNumber: Int
        get() = getPosition() + 1

    /**
     * The voice layout is hidden too, since an empty seat has no avatar to show.
     */
    private fun showWaitLayout() {
        clOnlineLayout.gone()
        rlWaitLayout.show()
        voiceLayout?.visibility = View.GONE
    }

    private fun showOnlineLayout() {
        clOnlineLayout.show()
        rlWaitLayout.gone()
    }

    fun getClickHandler(): ConnectActionListener? {
        return clickHandler
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    /**
     * Draws the battle-kill state: dead overlay, one-shot revive animation, a health bar sized as
     * a share of viewWidth, and the formatted remaining value. A maxValue of 0 hides the bar and
     * returns before the count text is touched.
     */
    fun updateKillState(status: Int, showProgress: Long, maxValue: Long, enterAnim: String?) {
        if (status == STATUS_DEAD) {
            flHallBattleKillDead.visibility = View.VISIBLE
            ivBattleKillDead.setImageURI(Uri.parse("https://static.example/s1/u/eigcgfecj/ic_hall_battle_kill_dead.png"))
        } else {
            flHallBattleKillDead.visibility = View.GONE
        }

        // Any non-empty enterAnim starts the revive animation even without STATUS_REVIVE;
        // isReviving blocks a second start until onFinished hides the revive frame.
        if ((status == STATUS_REVIVE || !TextUtils.isEmpty(enterAnim)) && !isReviving) {
            isReviving = true
            ivBattleKillRevive.startSVGAAnimWithListener(enterAnim, 1, object : SVGAAnimListenerAdapter() {
                override fun onFinished() {
                    super.onFinished()
                    isReviving = false
                    flHallBattleKillRevive.visibility = View.GONE
                }
            })
            flHallBattleKillRevive.visibility = View.VISIBLE
        }

        if (status != STATUS_DEAD && status != STATUS_REVIVE) {
            flHallBattleKillDead.visibility = View.GONE
        }

        if (maxValue == 0L) {
            hideBattleKillProgress()
            return
        }

        // Float division keeps small shares from truncating to 0; e.g. viewWidth 300, showProgress
        // 25 and maxValue 1000 give 7.5 px.
        var barWidth = viewWidth * (showProgress.toFloat() / maxValue)
        // A non-zero bar narrower than 6 dp is widened to 6 dp so a little health stays visible; a
        // width of exactly 0 is left alone.
        if (barWidth > 0 && barWidth < ScreenUtils.dpToPx(6f)) {
            barWidth = ScreenUtils.dpToPx(6f).toFloat()
        }
        // A dead seat keeps its last width; the background is drawn 2 dp wider than the bar.
        if (status != STATUS_DEAD && progress != barWidth) {
            ivBattleKillProgress.updateWidth(barWidth.toInt())
            ivBattleKillProgressBg.updateWidth((ScreenUtils.dpToPx(2f) + barWidth).toInt())
            ivBattleKillProgress.scaleType = ImageView.ScaleType.FIT_XY
            progress = barWidth
        }
        if (status == STATUS_DEAD) {
            hideBattleKillProgress()
            ivBattleKillProgressBg.visibility = View.GONE
        } else if (status == STATUS_DANGER) {

            ivBattleKillProgress.setImageResource(R.drawable.hall_battle_kill_blood_danger)
            ivBattleKillProgressBg.setImageResource(R.drawable.hall_battle_kill_blood_danger_bg)
            ivBattleKillProgress.visibility = View.VISIBLE
            ivBattleKillProgressBg.visibility = View.VISIBLE
        } else {
            ivBattleKillProgress.setImageResource(R.drawable.hall_battle_kill_blood)
            ivBattleKillProgressBg.setImageResource(R.drawable.transparent)
            ivBattleKillProgress.visibility = View.VISIBLE
            ivBattleKillProgressBg.visibility = View.GONE
        }
        // Zero health hides the bar and its background even when the danger branch just showed
        // them.
        if (showProgress == 0L) {
            hideBattleKillProgress()
            ivBattleKillProgressBg.visibility = View.GONE
        }

        var num: CharSequence = CountFormatter.formatCount(showProgress)
        // The text is only replaced when the formatted value differs.
        if (!TextUtils.equals(num, tvBloodCount.text)) {
            tvBloodCount.text = num
        }
        tvBloodCount.visibility = View.VISIBLE
        ivBattleKillProgressBlackBg.visibility = View.VISIBLE
    }

    /**
     * Writes multi as text into the animation's text_1 slot, plays the file once and hides the
     * view when it finishes.
     */
    fun playRandomSequenceAnim(multi: Int, file: String?) {
        var textBean = InsertTextBean()
        textBean.key = "text_1"
        textBean.text = "" + multi
        textBean.textSize = 16f
        textBean.textColor = Color.WHITE
        textBean.textAlignType = 0
        textBean.isSingleLine = true
        textBean.ellipsize = 0
        svgaRandomSequence.insertBean(textBean)

        svgaRandomSequence.startSVGAAnimWithListener(file, 1, object : SVGAAnimListenerAdapter() {
            override fun onFinished() {
                super.onFinished()
                svgaRandomSequence.visibility = View.GONE
            }
        })
        svgaRandomSequence.visibility = View.VISIBLE
    }

    /**
     * With thumbs turned off, a score of 0 shows the no-rank placeholder through setRankText.
     */
    override fun clearScore() = setScore(0)

    /**
     * Stores the score, then picks a text form. Hidden score hides the thumb. With thumbs on:
     * anonymous entries get the number plus the 星光 suffix; cross-room or stage 1 gets a leading
     * middle dot and no suffix; vertical or a mode-1 owner seat gets no dot but the suffix; all
     * other cases get both. With thumbs off, only a zero score changes the text.
     */
    fun setScore(score: Long) {
        this.score = score
        val data = getConferenceItem()
        if (data != null && data.isScoreHidden()) {
            tvOnlineThumb.gone()
            return
        }

        tvOnlineThumb.show()
        if (ThumbsConfigs.getInstance().isShowThumbs()) {
            if (isAnonymousEntity()) {
                tvOnlineThumb.text = "${ScreenUtils.formatNumber(this.score)}星光"
                return
            }
            if (bindingData.isCrossRoom() || stage == 1) {
                tvOnlineThumb.text = "·${ScreenUtils.formatNumber(this.score)}"
            } else if (vertical || (layoutMode == 1 && GuildHallHelper.isOwnerItem(bindingData))) {
                tvOnlineThumb.text = "${ScreenUtils.formatNumber(this.score)}星光"
            } else {
                tvOnlineThumb.text = "·${ScreenUtils.formatNumber(this.score)}星光"
            }
        } else {
            if (this.score == 0L) {
                setRankText(bindingData?.momoid, "暂无排名")
            }
        }
    }

    /**
     * The update is posted to the main thread because it touches views; a muted code stops the
     * ripple, and only a ripple currently shown receives the volume.
     */
    fun onVolumeChanged(audioVolumeWeight: AudioVolumeWeight) {
        MainThreadExecutor.post(Runnable {
            if (ConnectUtils.isMuted(getMuteCode())) {
                avatarRipple?.stopRipple()
                return@Runnable
            }
            val ripple = avatarRipple
            if (ripple != null && ripple.isShown) {
                avatarRipple?.setVolume(audioVolumeWeight.volume)
            }
        })
    }

    fun setEmotion(bean: EmotionsBean) {
        // bringToFront makes the emotion draw above its sibling views.
        mEmotionView.setDate(bean)
        mEmotionView.bringToFront()
    }

    override fun bindData(entity: ConferenceItemEntity?) {
        // Throttlers are reset on any change of momoid, including from or to null, so queued items
        // for the old user are not applied.
        if (!TextUtils.equals(entity?.momoid, bindingData?.momoid)) {
            thumbCounter?.reset()
            rankCounter?.reset()
        }
        // Battle-kill views are only cleared when a previous binding existed and its user differs.
        if (bindingData != null && !TextUtils.equals(bindingData?.momoid, entity?.momoid)) {
            resetBattleKill()
            isReviving = false
        }
        super.bindData(entity)
        // A null entity clears the binding; an entity with an empty momoid returns after the base
        // bind, leaving the seat's views as they were.
        if (entity == null) {
            this.bindingData = null
            return
        }
        if (TextUtils.isEmpty(entity.momoid)) return

        updateLinkStyle(entity.linkType)
        // Unregistering first keeps a repeated bind of the same user from registering its gift
        // messages twice.
        GiftManager.getInstance().unRegistGiftMsg(entity.momoid)
        GiftManager.getInstance().registGiftMsg(entity.momoid, vGiftContainer)
        hasMomoid = true

        showOnlineLayout()

        // The mode is the tens digit of GuildHallState.value (e.g. 31 gives 3); seat 1 is never
        // set vertical here.
        setVertical(GuildHallState.value / 10 == GuildHallModeType.MODE_VERTICAL && seatNumber > 1)
        setName(entity.name)
        setScore(entity.score)
        // Cross-room or stage-1 entries take muteType from extJson, with 0 when the key or the
        // JSON is missing.
        var muteType = if (entity.isCrossRoom() || stage == 1) {
            parseExtJson(entity.extJson)?.optInt("muteType") ?: 0
        } else {
            entity.mute_type
        }
        setMuteType(muteType)
        // The switch button needs switch mode, an owner or holder role, a seat other than 1, and a
        // local entry.
        setSwitchVisible(
                GuildHallHelper.isSwitchMode(GuildHallState.value / 10) &&
                        (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder) &&
                        seatNumber != 1 &&
                        !entity.isCrossRoom()
        )
        // Passing true here hides the follow button (see setFollowVisible), e.g. when follow is 1
        // or the seat is the current user's own.
        setFollowVisible(entity.follow == 1 || TextUtils.equals(entity.momoid, AccountManager.getMomoId()) || stage == 1 || entity.isCrossRoom())
        // Only cross-room or stage-1 entries can show as connecting, and only when extJson holds
        // connected = 1.
        val connected = if (entity.isCrossRoom() || stage == 1) parseExtJson(entity.extJson)?.optInt("connected") == 1 else false
        setConnecting(connected)
        setTag(GuildHallHelper.getDisplayTag(entity))
        if (!TextUtils.isEmpty(entity.extJson)) {
            // On a parse error the exception is logged and extJson keeps its previous value.
            try {
                extJson = JSONObject(entity.extJson ?: "")
            } catch (e: JSONException) {
                Logger.d(e.message)
            }
        } else {
            extJson = null
        }
        // has() is checked first because getString throws JSONException for a missing key.
        if (extJson != null && extJson!!.has("randResultIconUrl")) {
            setRandomSequence(extJson?.getString("randResultIconUrl"))
        } else {
            setRandomSequence("")
        }
        windowLayout?.show()
        clOnlineLayout.show()
        updateEncodeInfo()
    }

    /**
     * Recomputes switch visibility with the same conditions bindData uses, against the current
     * binding.
     */
    fun setRole(role: GuildHallRole) {
        this.role = role
        setSwitchVisible(
                GuildHallHelper.isSwitchMode(GuildHallState.value / 10) &&
                        (this.role == GuildHallRole.HallOwner || this.role == GuildHallRole.Holder) &&
                        seatNumber != 1 &&
                        !bindingData.isCrossRoom()
        )
    }

    fun setClickHandler(clickHandler: ConnectActionListener?) {
        this.clickHandler = clickHandler
    }

    /**
     * Sizes the voice layout and avatar, then picks a look by linkType: 2 shows the voice layout
     * with the user's avatar, 3 the voice layout with an anonymous head and name, any other value
     * the render view.
     */
    fun updateLinkStyle(linkType: Int?) {
        // Posted so the sizes are read after the pending layout; e.g. a width of 360 makes the
        // voice layout and avatar 120 px squares and the ripple radius 120.
        windowLayout?.post {
            val viewWidth = viewWidth
            var layoutParams = voiceLayout?.layoutParams
            if (layoutParams != null) {
                layoutParams.width = viewWidth / 3
                layoutParams.height = viewWidth / 3
                voiceLayout?.layoutParams = layoutParams
            }
            layoutParams = avatar?.layoutParams
            if (layoutParams != null) {
                layoutParams.width = viewWidth / 3
                layoutParams.height = viewWidth / 3
                avatar?.layoutParams = layoutParams
            }
            avatarRipple?.setRadius(viewWidth / 3)
        }
        when (linkType) {
            2 -> {
                voiceLayout?.visible()
                avatar?.setImageURI(UriUtils.parse(ScreenUtils.getImageUrl(bindingData?.avatar ?: "")))
                renderView?.invisible()
                clOnlineLayout.setBackgroundResource(R.drawable.transparent)
            }
            3 -> {
                voiceLayout?.visible()
                avatar?.setImageURI(UriUtils.parse("https://static.example/s1/u/ehheceebe/GuildHall/icon_guild_hall_anonymity_head.png"))
                renderView?.invisible()
                var momoid = AccountManager.getMomoId()
                if (momoid == bindingData?.momoid) {
                    tvOnlineName.text = "匿名(我)"
                } else {
                    tvOnlineName.text = "匿名"
                }

                tvOnlineThumb.gone()
                tvFollow.gone()
            }

            else -> {
                voiceLayout?.gone()
                clOnlineLayout.setBackgroundResource(R.drawable.transparent)
                renderView?.visible()
            }
        }
    }

    /**
     * The tag is stored even when hidden, because setCrown reuses it as the crown label.
     */
    fun setTag(tag: String?) {
        if (isAnonymousEntity()) {
            tvOnlineTag.gone()
        } else if (TextUtils.isEmpty(tag)) {
            tvOnlineTag.gone()
        } else {
            tvOnlineTag.show()
            tvOnlineTag.text = tag ?: ""
        }

        tagText = tag
    }

    /**
     * Negative scores and calls without a binding are ignored; the throttler forwards items to
     * pushData, which only applies those whose momoid matches the user bound at that moment.
     */
    fun addUserThumb(momoId: String, score: Long) {
        if (score < 0 || bindingData == null) {
            return
        }

        if (thumbCounter == null) {
            thumbCounter = object : DataThrottler<RankItem>(1000L) {
                override fun pushData(userThumbBean: RankItem) {
                    if (!TextUtils.isEmpty(userThumbBean.momoid) && TextUtils.equals(userThumbBean.momoid, bindingData?.momoid)) {
                        setScore(userThumbBean.score)
                    }
                }
            }
        }

        thumbCounter?.addData(RankItem(momoId, score))
    }

    /**
     * Needs a bound user with a momoid; the momoid passed in is checked against the binding later,
     * in queueRankText.
     */
    fun setRankText(momoid: String?, rankStr: String) {
        if (TextUtils.isEmpty(rankStr) || bindingData == null || TextUtils.isEmpty(bindingData?.momoid)) {
            return
        }

        if (rankCounter == null) {
            rankCounter = object : DataThrottler<RankItem>(1000L) {
                override fun pushData(item: RankItem?) {
                    if (item != null) {
                        queueRankText(item.momoid, item.text)
                    }
                }
            }
        }

        rankCounter?.addData(RankItem(momoid, text = rankStr))
    }

    fun setVertical(vertical: Boolean) {
        this.vertical = vertical
        // requestLayout re-lays out the star info for the new orientation.
        llStarInfoInner.orientation = if (vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        llStarInfoInner.requestLayout()
        tvOnlineThumb.invalidate()
    }

    override fun getRootView(): ViewGroup? = windowLayout

    /**
     * Bar and bar background only change when the bar's visibility differs; the black background
     * and count are set either way.
     */
    fun setBattleKillVisibility(visibility: Int) {
        if (ivBattleKillProgress.visibility != visibility) {
            ivBattleKillProgress.visibility = visibility
            ivBattleKillProgressBg.visibility = visibility
        }
        ivBattleKillProgressBlackBg.visibility = visibility

        if (tvBloodCount.visibility != visibility) {
            tvBloodCount.visibility = visibility
        }
    }

    fun onRoleChanged(guildHallRole: GuildHallRole) {
        setRole(guildHallRole)
    }

    fun setTeam(team: String?) {
        // Known team names put a colored drawable to the left of the tag; any other value,
        // including null, removes it.
        when (team) {
            "TEAM_YELLOW" -> tvOnlineTag.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), R.drawable.bg_6dp_round_corner_ffa134), null, null, null)
            "TEAM_RED" -> tvOnlineTag.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), R.drawable.bg_6dp_round_corner_ff294d), null, null, null)
            "TEAM_BLUE" -> tvOnlineTag.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), R.drawable.bg_6dp_round_corner_0095ff), null, null, null)
            else -> tvOnlineTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        teamColor = team
    }

    /**
     * Drops text meant for another user, e.g. one that left while the throttler held the item.
     */
    fun queueRankText(momoid: String?, rankStr: String) {
        if (TextUtils.isEmpty(momoid) || !TextUtils.equals(momoid, bindingData?.momoid)) {
            return
        }
        val thumbText = if (!vertical) "·$rankStr" else rankStr
        tvOnlineThumb.text = thumbText
    }

    fun setEncodeInfoVisible(show: Boolean) {
        encodeInfoVisible = show
        if (show) {
            updateEncodeInfo()
            tvEncodeInfo.show()
        } else {
            tvEncodeInfo.gone()
        }
    }

    /**
     * Releases the render view before dropping the reference, and stops all running animations and
     * the ripple so a reused view starts quiet.
     */
    override fun onRecycle() {
        setHighlighted(false)
        isReviving = false
        thumbCounter?.reset()
        renderView?.let { FestivalViewUtils.release(it) }
        renderView = null
        thumbCounter = null
        rankCounter?.reset()
        rankCounter = null
        ivBattleKillRevive.stopAnimation()
        svgaView?.stopAnimCompletely()
        avatarRipple?.stopRipple()
    }

    override fun onRecycleExt() {
        super.onRecycleExt()
        renderView = null
    }

    /**
     * Marks the seat as empty so the switch button and guide stay off, then shows the wait card.
     */
    fun showPkTip() {
        hasMomoid = false
        showWaitLayout()
    }

    /**
     * Writes the code back into the bound entity, so later reads of mute_type see it.
     */
    fun setMuteType(mute: Int) {
        muteType = mute

        if (isAnonymousEntity()) {
            vOnlineMute.gone()
            return
        }
        // The mute icon is shown first, then its visibility is settled by isMuted just below.
        vOnlineMute.show()

        val entity = getConferenceItem()
        entity?.mute_type = mute
        vOnlineMute.visibility = if (ConnectUtils.isMuted(muteType)) View.VISIBLE else View.GONE
        avatarRipple?.setIsMute(ConnectUtils.isMuted(muteType))
    }

    /**
     * Stores the name, then shows it unless the seat is the owner's in layout mode 1 and neither
     * cross-room nor stage 1; in that case the name is blanked and star info stacks vertically.
     * Hall-anonymous entries get the anonymous name and a background that is transparent only on
     * seat 1 in single-host mode.
     */
    fun setName(name: String?) {
        this.name = name
        if (isAnonymousEntity()) {
            tvOnlineName.gone()
            clOnlineLayout.setBackgroundResource(R.drawable.transparent)
            return
        }
        tvOnlineName.visibility = View.VISIBLE

        when {
            layoutMode == 0 -> {
                tvOnlineName.text = name
            }
            layoutMode == 1 && !GuildHallHelper.isOwnerItem(bindingData) -> {
                tvOnlineName.text = name
            }
            bindingData.isCrossRoom() || stage == 1 -> {
                tvOnlineName.text = name
            }
            else -> {
                tvOnlineName.visibility = View.GONE
                tvOnlineName.text = ""
                setVertical(true)
            }
        }

        var bahHidden = GuildHallHelper.isSingleHostMode(GuildHallState.value / 10) && seatNumber == 1
        val entity = bindingData
        if (entity != null && entity.isHallAnonymous()) {
            voiceLayout?.visible()
            var momoid = AccountManager.getMomoId()
            if (momoid == bindingData?.momoid) {
                tvOnlineName.text = "匿名(我)"
            } else {
                tvOnlineName.text = "匿名"
            }

            if (bahHidden) {
                clOnlineLayout.setBackgroundResource(R.drawable.transparent)
            } else {
                clOnlineLayout.setBackgroundResource(R.drawable.hani_bg_guild_anchor_window_bg)
            }
        } else {
            clOnlineLayout.setBackgroundResource(R.drawable.transparent)
        }
    }

    /**
     * Stores the flag that showCrossServerMuteTip checks and toggles the mute icon.
     */
    fun setCrossServerMute(mute: Boolean) {
        val entity = getConferenceItem()
        val index = entity?.positionIndex
        this.crossServerMute = mute
        if (mute) {
            ivMuteCrossServer.show()
        } else {
            ivMuteCrossServer.gone()
        }
    }

    fun initClickListeners() {
        // Each small control gets 6 dp of extra touch area on every side.
        val r = DisplayUtils.dpToPx(6f)
        TouchAreaUtils.expandTouchArea(tvOnlineTag, r, r, r, r)
        TouchAreaUtils.expandTouchArea(mSwitchDirector, r, r, r, r)
        TouchAreaUtils.expandTouchArea(tvFollow, r, r, r, r)

        clRootLayout.setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            clickHandler?.onWindowClick(this@GuildHallWindowView2)
        }

        // Each seat action below is only forwarded when both momoid and agora_momoid are
        // non-blank.
        tvOnlineTag.setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            if (!bindingData?.momoid.isNullOrBlank() && !bindingData?.agora_momoid.isNullOrBlank()) {
                clickHandler?.onTagClick(bindingData?.momoid!!, bindingData?.agora_momoid!!, this@GuildHallWindowView2)
            }
        }

        mSwitchDirector.setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            // A second switch tap within 2000 ms shows a toast and is dropped.
            if (ClickUtils.isFastClick(2000)) {
                ToastUtils.show("切换太过频繁")
                return@setOnClickListener
            }
            if (!bindingData?.momoid.isNullOrBlank() && !bindingData?.agora_momoid.isNullOrBlank()) {
                clickHandler?.onSwitchClick(bindingData?.momoid!!, bindingData?.agora_momoid!!, this@GuildHallWindowView2)
            }
        }

        tvFollow.setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            // A hidden follow button that still receives a click does nothing.
            if (it.visibility != View.VISIBLE) {
                return@setOnClickListener
            }
            if (!bindingData?.momoid.isNullOrBlank() && !bindingData?.agora_momoid.isNullOrBlank()) {
                clickHandler?.onFollowClick(bindingData?.momoid!!, bindingData?.agora_momoid!!, this@GuildHallWindowView2)
            }
        }
        ivMuteCrossServer.setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            if (!bindingData?.momoid.isNullOrBlank() && !bindingData?.agora_momoid.isNullOrBlank()) {
                clickHandler?.onMuteCrossServerClick(bindingData?.momoid!!, bindingData?.agora_momoid!!, this@GuildHallWindowView2)
            }
        }
    }

    /**
     * The resource is stored even when the entity hides the wait icon, so it can be reapplied
     * later.
     */
    fun setWaitIcon(iconRes: Int) {
        waitIconRes = iconRes
        val data = getConferenceItem()
        if (data != null && data.isWaitIconHidden()) {
            ivWait.setImageResource(R.drawable.transparent)
            return
        }
        ivWait.setImageResource(waitIconRes)
    }

    /**
     * Only shown when the cross-server audio is muted and the viewer is not audience; the tip
     * stays for 10 seconds and closes itself.
     */
    fun showCrossServerMuteTip() {
        if (!crossServerMute || role == GuildHallRole.Audience) {
            return
        }
        TipPopupWindow(getContext()).show(
                TipConfig.Builder().setAnchor(ivMuteCrossServer)
                        .setContent("在PK过程中可以点击按钮关闭或开启对方主播声音，对局结束后将会自动打开对方语音")
                        .setDuration(10_000)
                        .setOutsideTouchable(false)
                        .setTitle("")
                        .setButtonText("")
                        .setAutoDismiss(true)
                        .setGravity(3)
                        .setShowClose(false)
                        .build()
        )
    }

    /**
     * A background URL set through setWaitBg takes precedence; the resource is only drawn while
     * that URL is empty.
     */
    fun setWaitBgRes(bgRes: Int) {
        waitBgRes = bgRes
        if (TextUtils.isEmpty(waitBgUrl)) {
            ivWaitBg.setImageResource(waitBgRes)
        }
    }

    fun getRole(): GuildHallRole {
        return role
    }

    fun getMutedCrossServer(): Boolean {
        return crossServerMute
    }

    fun getMuteCode(): Int {
        return muteType
    }

    override fun getMuteType(): Int {
        return muteType
    }

    fun hasMomoId(): Boolean {
        return hasMomoid
    }

    fun getName(): String? {
        return name
    }

    /**
     * True for no binding or a binding whose momoid is empty.
     */
    fun isMomoidEmpty(): Boolean {
        val entity = getConferenceItem()
        return entity == null || TextUtils.isEmpty(entity.momoid)
    }

    /** The seat's linked user, as the seat menus name it. */
    val entity: ConferenceItemEntity?
        get() = getConferenceItem()

    fun getConferenceItem(): ConferenceItemEntity? {
        // Casts the base class's window data to this seat's entity type.
        return super.getWindowData() as ConferenceItemEntity?
    }

    /** The seat shows, or hides while the hall's random tool plays. */
    fun setPkVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the seat's space in the layout.
        windowLayout?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setRandomSequenceEnabled(enabled: Boolean) {
        randomSequenceEnabled = enabled
    }

    /**
     * Stage 0 clears the connecting badge; name and score keep their current look until the next
     * bind or setStage.
     */
    fun setPkState(stage: Int) {
        this.stage = stage
        if (stage == 0) {
            setConnecting(false)
        }
    }

    override fun getWindowData(): ConferenceItemEntity? {
        return getConferenceItem()
    }

    fun stopRandomSequence() {
        svgaRandomSequence.stopAnimation()
    }

    /**
     * Clears all battle-kill views and the dead image; the revive animation itself is stopped only
     * in onRecycle.
     */
    fun resetBattleKill() {
        setBattleKillVisibility(View.GONE)
        tvBloodCount.text = ""
        tvBloodCount.visibility = View.GONE
        ivBattleKillProgressBg.visibility = View.GONE
        ivBattleKillProgressBlackBg.visibility = View.GONE
        ivBattleKillDead.setImageResource(R.drawable.transparent)

        flHallBattleKillDead.visibility = View.GONE
        flHallBattleKillRevive.visibility = View.GONE
    }

    /**
     * Sets layoutMode and repaints name and score for it; a seat without a user switches to the
     * wait card.
     */
    fun setStage(mode: Int) {
        this.layoutMode = mode
        setName(getConferenceItem()?.name)
        setScore(getConferenceItem()?.score ?: 0L)
        if (isMomoidEmpty()) {
            showPkTip()
        }
    }

    /**
     * Shows the switch button only for a non-anonymous seat with a user; the random-sequence icon
     * loses its 4 dp margin while the switch is shown.
     */
    fun setSwitchVisible(visible: Boolean) {
        showSwitch = visible
        if (!isAnonymousEntity() && hasMomoid) {
            mSwitchDirector.show()
            if (visible) {
                mIVRandomSequence.setMargins(ScreenUtils.dpToPx(0f))
            } else {
                mIVRandomSequence.setMargins(ScreenUtils.dpToPx(4f))
            }
            mSwitchDirector.visibility = if (visible) View.VISIBLE else View.GONE
            return
        }
        mSwitchDirector.gone()
        mIVRandomSequence.setMargins(ScreenUtils.dpToPx(4f))
    }

    override fun onMuteTypeChanged(mute: Int) {
        setMuteType(mute)
        vOnlineMute.visibility = if (ConnectUtils.isMuted(muteType)) View.VISIBLE else View.GONE
        // The switch button sits 6 dp from its left neighbor when muted and 4 dp otherwise.
        val params = mSwitchDirector.layoutParams as ViewGroup.MarginLayoutParams
        if (ConnectUtils.isMuted(muteType)) {
            params.leftMargin = ScreenUtils.dpToPx(6f)
        } else {
            params.leftMargin = ScreenUtils.dpToPx(4f)
        }
    }

    /**
     * The flag works inverted: true hides the button. With layoutMode 0, mode 1 for a non-holder,
     * stage 1 or cross-room, e.g. show = false gives a visible button. Outside those cases the
     * button stays shown. Hall-anonymous seats and users already in the shared follow map always
     * hide it.
     */
    fun setFollowVisible(show: Boolean) {
        showFollow = show
        if (isAnonymousEntity()) {
            tvFollow.gone()
            return
        }
        tvFollow.show()

        if (layoutMode == 0 ||
                (layoutMode == 1 && role != GuildHallRole.Holder) ||
                stage == 1 || bindingData.isCrossRoom()) {
            tvFollow.visibility = if (show) View.GONE else View.VISIBLE
        }
        val entity = bindingData
        if (entity != null && entity.isHallAnonymous()) {
            tvFollow.gone()
        }
        if (LinkData.getInstance().userFollowMap[getMomoId()] == true) {
            tvFollow.gone()
        }
    }

    /**
     * Outside stage 1 and cross-room entries only the flag is stored.
     */
    fun setConnecting(connecting: Boolean) {
        showConnecting = connecting
        if (stage == 1 || bindingData.isCrossRoom()) {
            tvConnecting.visibility = if (connecting) View.VISIBLE else View.GONE
        }
    }

    /**
     * The tag's selected state follows the highlight.
     */
    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
        tvOnlineTag.isSelected = highlighted
        vHighlight.visibility = if (highlighted) View.VISIBLE else View.GONE
    }

    /**
     * An empty URL always hides the icon; a URL only shows it while random sequence is enabled.
     */
    fun setRandomSequence(url: String?) {
        if (TextUtils.isEmpty(url)) {
            mIVRandomSequence.visibility = View.GONE
            return
        }
        if (randomSequenceEnabled) {
            mIVRandomSequence.setImageURI(UriUtils.parse(url))
            mIVRandomSequence.visibility = View.VISIBLE
        } else {
            mIVRandomSequence.visibility = View.GONE
        }
    }

    /**
     * An empty URL is stored but leaves the current background image in place.
     */
    fun setWaitBg(url: String) {
        waitBgUrl = url
        if (!TextUtils.isEmpty(waitBgUrl)) {
            ivWaitBg.setImageURI(UriUtils.parse(waitBgUrl))
        }
    }

    fun setCrossServerIcon(res: Int) {
        ivMuteCrossServer.setImageResource(res)
    }

    /**
     * Anonymous seats hide only the label; the crown label reuses the last tag given to setTag, so
     * setTag should run first.
     */
    fun setCrown(url: String?) {
        if (isAnonymousEntity()) {
            crownLabel.hide()
            return
        }
        if (!TextUtils.isEmpty(url)) {
            crownLayout.show()
            crownIcon?.setImageURI(UriUtils.parse(url))
            crownLabel?.text = tagText
        } else {
            crownLayout.hide()
        }
    }

    /**
     * After loading, the view is resized to the animation's own size in pixels.
     */
    fun playSvgaAvatar(file: String?) {
        if (!TextUtils.isEmpty(file)) {
            svgaView?.startSVGAAnimWithListener(file, 1, object : SVGAAnimListenerAdapter() {
                override fun onLoadSuccess(videoItem: SVGAVideoEntity) {
                    super.onLoadSuccess(videoItem)
                    val videoSize = videoItem.videoSize
                    val layoutParams = svgaView?.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = videoSize.width.toInt()
                        layoutParams.height = videoSize.height.toInt()
                    }
                    svgaView?.layoutParams = layoutParams
                }
            })
        }
    }

    companion object

    /** The look of the seat's highlight (the level of its drawable). */
    fun setHighlightStyle(style: Int) {
        // A seat whose highlight has no background drawable ignores the call.
        vHighlight.background?.level = style
    }

    /** An empty seat of this kind (1: a star's seat) shows the wait card of its kind. */
    fun setSeatType(type: Int) {
        setWaitIcon(if (type == 1) R.drawable.icon_guild_hall_card_wait else R.drawable.icon_guild_hall_card_wait_audience)
    }

    /** An empty seat shows its rank in the waiting list (0: none). */
    fun setWaitIndex(rank: Int) {
        tvWaitPick.text = if (rank > 0) rank.toString() else ""
    }

    /** The seat's rank among the hall's stars. */
    fun setSeatRank(rank: Int) {
        // Goes through the rank throttler, so it only lands while the same user is still bound.
        setRankText(getMomoId(), rank.toString())
    }

    /** The user's guard label shows as the seat's tag while there is one. */
    fun updateSeatInfo(send: Int, uid: Long, allianceId: Long, guardLabel: String?) {
        // An empty label leaves the current tag unchanged.
        if (!TextUtils.isEmpty(guardLabel)) {
            setTag(guardLabel)
        }
    }

    /** The guide of the user's own seat shows once, on a seat with someone in it. */
    fun canShowGuide(): Boolean = !guideShown && hasMomoid

    fun showGuide() {
        // Marking it shown makes canShowGuide false for the rest of this view's life.
        guideShown = true
        val tip = TipConfig.Builder().setAnchor(tvOnlineName).setContent("这是你的麦位").setDuration(3_000).setAutoDismiss(true).setGravity(3).build()
        TipPopupWindow(getContext()).show(tip)
    }

    private var guideShown = false

    /** Following the user from this seat worked: the follow button goes. */
    fun showFollowSuccess() {
        // Recording the follow in the shared map keeps setFollowVisible hiding the button on later
        // binds of this user.
        LinkData.getInstance().userFollowMap[getMomoId()] = true
        tvFollow.gone()
    }

    fun showFollowFail(message: String?) {
        // A missing or empty message falls back to a fixed failure text.
        ToastUtils.show(if (TextUtils.isEmpty(message)) "关注失败" else message)
    }
}
