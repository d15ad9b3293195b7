/*
 * Shows the host's nickname and tag icon for a conference window. The nickname appears only when
 * onStateChanged reports visible and the base view holds conferenceData, and it is hidden
 * otherwise. setTagPosition places the icon through RelativeLayout rules. Taps on the name
 * container pass the current conferenceData to a caller-supplied block. initViews must run before
 * setTagPosition or setUserInfoClickListener, since both use views it finds.
 */
package com.talvetra.molive.connect.guinness.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

/**
 * Guinness模式房主昵称视图
 */
class GuinnessHostTagView : BaseGuinnessWindowView {

    private var hostTagIcon: ImageView? = null
    private var nicknameView: TextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleRes: Int) : super(context, attrs, defStyleRes)

    override fun onStateChanged(visible:Boolean) {
        super.onStateChanged(visible)
        // Any case other than visible with data, including visible without data, hides the name.
        if (visible && null != conferenceData) {
            setHostName(conferenceData?.getName())
        } else {
            hideName()
        }
    }

    override fun updateConferenceData(visible: Boolean, data: ConferenceItemEntity?) {
    }

    override fun getWindowType() = 70

    private var nameContainer: FrameLayout? = null

    override fun initViews() {
        super.initViews()
        val root = inflate(context, R.layout.hani_view_guinness_host_tag, this)
        nicknameView = root.findViewById(R.id.tv_nickname)
        hostTagIcon = root.findViewById(R.id.iv_host_tag)
        nameContainer = root.findViewById(R.id.fl_name)
    }

    private fun setHostName(name: String?) {
        // A null name leaves the previous text and visibility unchanged.
        if (null != name) {
            nicknameView?.text = name
            nicknameView?.visibility = View.VISIBLE
        }
    }

    private fun hideName() {
        nicknameView?.visibility = View.GONE
    }

    fun setTagPosition(pos: Int) {
        val params = hostTagIcon?.layoutParams as RelativeLayout.LayoutParams
        // Position 0 aligns the icon left with a 12 dp left margin. Every other value centers it
        // with no margins.
        if (0 == pos) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            params.setMargins(ScreenUtils.dpToPx(12f), 0, 0, 0)
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.setMargins(0, 0, 0, 0)
        }
        hostTagIcon?.layoutParams = params
    }

    fun setUserInfoClickListener(block: (ConferenceItemEntity?) -> Unit) {
        // conferenceData is read at tap time, so the block sees the latest data. Taps are ignored
        // while it is null.
        nameContainer?.setOnClickListener { view ->
            MomoAutoTrackerHelper.trackViewOnClick(view)
            if (null == conferenceData) return@setOnClickListener
            block.invoke(conferenceData)
        }
    }

}
