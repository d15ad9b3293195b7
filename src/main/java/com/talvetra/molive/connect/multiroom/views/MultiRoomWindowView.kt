/*
 * Shows one seat of a multi-room grid: the bound participant's name, score, follow button, mute
 * mark and an optional label, with an optional video view placed beneath them. bindEntity fills
 * the seat from a ConferenceItemEntity and caches its parsed ext json, which isShift and
 * isCloseRoom later read. showWaitEmpty removes the video, clears the entity and switches to the
 * empty-seat layout. Views are looked up once in init before listeners are attached. Clicks pass
 * this window to itemClickListener.
 */
package com.talvetra.molive.connect.multiroom.views

import android.content.Context
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ExtJsonLabel
import com.talvetra.molive.common.config.ThumbsConfigs
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.window.SlideWindowView
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.GsonHelper
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.common.view.EmoteTextView
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.sdk.R
import org.json.JSONException
import org.json.JSONObject

class MultiRoomWindowView(context: Context) : SlideWindowView(context) {

    private lateinit var txtExtLabel: TextView
    private lateinit var viewPayMute: View
    private lateinit var txtPayThumb: TextView
    private lateinit var txtPayName: EmoteTextView
    private lateinit var txtFollow: TextView
    private lateinit var rlWaitEmpty: RelativeLayout
    private lateinit var clNormalLayout: ConstraintLayout
    private lateinit var clRootLayout: ConstraintLayout
    private lateinit var maskView: View
    private lateinit var viewAnchorBg: View
    private lateinit var seatBg: MoliveImageView
    private lateinit var mPickBorder: View

    var videoView: View? = null
        private set
    var entity: ConferenceItemEntity? = null
    var position: Int = 0
    var itemClickListener: MultiRoomWindowCallback? = null
    private var anchor: Boolean = false
    /**
     * The initial 0 is stored without running the setter, which is required because the views are
     * not yet bound at that point. Each later assignment shows the mute mark only when
     * ConnectUtils.isMuted accepts the value.
     */
    var mute = 0
        set(value) {
            field = value
            if (ConnectUtils.isMuted(value)) {
                viewPayMute.visibility = View.VISIBLE
            } else {
                viewPayMute.visibility = View.GONE
            }
        }

    /**
     * bindViews must run before bindListeners, because the listeners are attached to views that
     * bindViews looks up.
     */
    init {
        SlideWindowView.inflate(context, R.layout.hani_multi_room_item, this)
        bindViews()
        bindListeners()
    }

    /**
     * Hides the score text and, for ConstraintLayout params, sets the name's bottom margin to 8dp
     * so the name takes the space the score would use.
     */
    private fun resetPayName() {
        txtPayThumb.visibility = View.GONE
        val layoutParams = txtPayName.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.bottomMargin = ScreenUtils.dpToPx(8f)
        }
    }

    private fun showNormalLayout() {
        clNormalLayout.visibility = View.VISIBLE
        maskView.visibility = View.VISIBLE
        rlWaitEmpty.visibility = View.GONE
    }

    /**
     * The label is hidden first, so empty ext json or a parse failure leaves it hidden. The
     * gradient background is set only when a drawable is created, and the label is shown only when
     * its text is non-empty.
     */
    private fun setExtLabel(entity: ConferenceItemEntity) {
        txtExtLabel.visibility = View.GONE
        if (!TextUtils.isEmpty(entity.extJson)) {
            try {
                val extJsonLabel = GsonHelper.getInstance().fromJson(entity.extJson, ExtJsonLabel::class.java)
                val drawable = ScreenUtils.createGradientDrawable(extJsonLabel.startColour, extJsonLabel.endColour)
                if (drawable != null) {
                    txtExtLabel.setBackgroundDrawable(drawable)
                }
                if (!TextUtils.isEmpty(extJsonLabel.label)) {
                    txtExtLabel.text = extJsonLabel.label
                    txtExtLabel.visibility = View.VISIBLE
                } else {
                    txtExtLabel.visibility = View.GONE
                }
            } catch (e: Exception) {
                Logger.e("MoliveKit", e)
            }
        }
    }

    /**
     * The score is written into the bound entity, which does nothing if no entity is bound. The
     * text is shown only while the thumbs config is enabled; otherwise resetPayName hides it.
     */
    fun updateScore(score: Long) {
        entity?.score = score
        val thumbConfig = ThumbsConfigs.getInstance()
        if (thumbConfig.isShowThumbs()) {
            txtPayThumb.visibility = View.VISIBLE
            txtPayThumb.text = "${ScreenUtils.formatNumber(score)}星光"
        } else {
            resetPayName()
        }
    }

    private var extJsonObject: JSONObject? = null
    private var extJson: String? = null


    fun addVideoView(videoView: View?) {
        viewAnchorBg.visibility = View.GONE
        seatBg.visibility = View.GONE
        this.videoView?.also { removeView(it) }
        (videoView?.parent as? ViewGroup)?.removeView(videoView)
        this.videoView = videoView
        // Index 0 places the video below every inflated overlay, so the name, mask and borders
        // draw on top of it.
        addView(videoView, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // This is posted so it runs after layout, when width and height are known. A SurfaceView's
        // holder is then sized from its layout, and the view is laid out to fill this window.
        post {
            if (videoView is SurfaceView) {
                videoView.holder.setSizeFromLayout()
            }
            videoView?.layout(0, 0, width, height)
        }
        Logger.d("MultiRoomWindow", "addVideoView position=$position encryptUserId=${getEncryptId()}")
    }

    fun bindEntity(entity: ConferenceItemEntity, followVisable: Boolean) {
        this.entity = entity
        // The ext json is parsed again only when it differs from the last one cached, so
        // rebinding the same entity skips the parse; empty or unparseable json clears the cached
        // object, which isShift and isCloseRoom then read.
        if (!TextUtils.equals(entity.extJson, extJson)) {
            extJson = entity.extJson
            extJsonObject = null
            try {
                if (!TextUtils.isEmpty(entity.extJson)) {
                    extJsonObject = JSONObject(entity.extJson)
                }
            } catch (e: Exception) {
                // invalid ext json is ignored
            }
        }
        // This undoes the empty-seat state set by showWaitEmpty: the seat image is hidden and the
        // normal layout is shown again.
        seatBg.visibility = View.GONE
        txtPayName.text = entity.name
        showNormalLayout()
        setExtLabel(entity)
        updateFollow(entity, followVisable)
        updateScore(entity.score)
    }

    /**
     * Applies the thumbs config at bind time, so the score is already hidden before the first
     * entity arrives when thumbs are off.
     */
    fun bindViews() {
        txtExtLabel = findViewById(R.id.txt_ext_label)
        viewPayMute = findViewById(R.id.view_pay_mute)
        txtPayThumb = findViewById(R.id.txt_pay_thumb)
        txtPayName = findViewById(R.id.txt_pay_name)
        txtFollow = findViewById(R.id.txt_follow)
        rlWaitEmpty = findViewById(R.id.rl_wait_empty)
        clNormalLayout = findViewById(R.id.cl_normal_layout)
        clRootLayout = findViewById(R.id.cl_root_layout)
        maskView = findViewById(R.id.hani_ftpal_mask)
        viewAnchorBg = findViewById(R.id.view_anchor_bg)
        seatBg = findViewById(R.id.seat_bg)
        mPickBorder = findViewById(R.id.v_highlight)
        val thumbConfig = ThumbsConfigs.getInstance()
        if (!thumbConfig.isShowThumbs()) {
            resetPayName()
        }
    }

    /**
     * The follow button shows only when all three checks pass: followVisable is true,
     * entity.follow is 0, and the entity is not the logged-in account. For example, follow = 1
     * keeps it hidden.
     */
    fun updateFollow(entity: ConferenceItemEntity, followVisable: Boolean) {
        txtFollow.visibility = View.GONE
        if (followVisable && entity.follow == 0 && !TextUtils.equals(AccountManager.getMomoId(), entity.momoid)) {
            txtFollow.visibility = View.VISIBLE
        }
    }

    fun showPickBorder() {
        mPickBorder.visibility = View.VISIBLE
    }

    fun hidePickBorder() {
        mPickBorder.visibility = View.GONE
    }

    fun bindListeners() {
        txtFollow.setOnClickListener { view ->
            MomoAutoTrackerHelper.trackViewOnClick(view)
            // getMomoId returns null when no entity is bound, and that null is passed to the
            // callback unchanged.
            itemClickListener?.onWindowSelectedById(getMomoId(), this)
        }
        clRootLayout.setOnClickListener { view ->
            MomoAutoTrackerHelper.trackViewOnClick(view)
            itemClickListener?.onWindowSelected(this)
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun getWindowType(): Int {
        return 110
    }

    /**
     * Only the video is removed here; the seat and anchor backgrounds stay as they are until
     * showWaitEmpty or a new bind changes them.
     */
    fun removeVideoView() {
        videoView?.also { removeView(it) }
        videoView = null
    }

    /**
     * Returns null when no entity is bound.
     */
    fun getEncryptId(): String? {
        return entity?.agora_momoid
    }

    fun getMomoId(): String? {
        return entity?.momoid
    }

    fun getNick(): String? {
        return entity?.name
    }

    override fun getWindowPadding(): Int {
        return 0
    }

    /**
     * Parses the entity's ext json on each call instead of using the cached object. It returns 0
     * when there is no entity or json, when the key is missing, or when parsing fails. For
     * example, {"vbit_rate":800} returns 800.
     */
    fun getVideoBitRate(): Int {
        try {
            val json = entity?.extJson ?: return 0
            val extJsonObject = JSONObject(json)
            if (extJsonObject.has("vbit_rate")) {
                return extJsonObject.optInt("vbit_rate")
            }
        } catch (e: JSONException) {
            Logger.d(e.message)
        }
        return 0
    }

    fun hideFollow() {
        txtFollow.visibility = View.GONE
    }

    /**
     * The video is removed before entity is cleared, which leaves the id getters returning null
     * afterwards. The cached ext json object is not cleared, so isShift and isCloseRoom keep
     * reporting the last bound entity.
     */
    fun showWaitEmpty() {
        removeVideoView()
        clNormalLayout.visibility = View.GONE
        rlWaitEmpty.visibility = View.VISIBLE
        maskView.visibility = View.GONE
        entity = null
        // The anchor background appears only if setAnchor(true) was called earlier.
        viewAnchorBg.visibility = if (anchor) View.VISIBLE else View.GONE
        seatBg.visibility = View.VISIBLE
        hidePickBorder()
    }

    /**
     * Reads the object cached by bindEntity and returns false when there is none or the key is
     * absent. optBoolean also accepts the strings "true" and "false".
     */
    fun isShift(): Boolean {
        extJsonObject?.also {
            if (it.has("isShift")) {
                return it.optBoolean("isShift")
            }
        }
        return false
    }

    /**
     * Uses the same cached object and fallbacks as isShift, but reads the "closeRoom" key.
     */
    fun isCloseRoom(): Boolean {
        extJsonObject?.also {
            if (it.has("closeRoom")) {
                return it.optBoolean("closeRoom")
            }
        }
        return false
    }

    /**
     * Only showWaitEmpty reads this flag, so a change takes effect at its next call.
     */
    fun setAnchor(isAnchor: Boolean) {
        anchor = isAnchor
    }

    /**
     * A null or empty path leaves the current seat image unchanged.
     */
    fun setSeatBgImage(path: String?) {
        if (!TextUtils.isEmpty(path)) {
            seatBg.setImageURI(UriUtils.parse(path))
        }
    }
}
