/*
 * Window cell for a flash-chat link, showing an idle, audio or video look for one
 * FtpAlAudioWindowData through a FlashChatLinkView presenter built on the same root layout.
 * setLinkItem stores the item and, for windows with a positive position, lets updateLinkItem pick
 * the presenter action. It then binds the data to WindowView. addVideoView mounts a player view
 * only for video links.
 */
package com.talvetra.molive.connect.flashchat.view

import android.content.Context
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.talvetra.kotlin.extern.StringUtils
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.live.component.ftpalaudio.data.FtpAlAudioWindowData

class FlashChatVideoView(context: Context, position: Int) :
    WindowView<FtpAlAudioWindowData>(context, position) {

    /**
     * The constructor's position goes only to WindowView, and this field stays -1 until
     * setPosition is called.
     */
    private var position = -1
    /**
     * Lazy so that it is first built in init, after rootLayout has been assigned.
     */
    private val presenter by lazy { FlashChatLinkView(rootLayout, this) }
    private var linkItem: FtpAlAudioWindowData? = null
    private val videoContainer: FrameLayout by lazy {
        rootLayout!!.findViewById<FrameLayout>(R.id.hani_flashchat_window_video_container)!!
    }

    init {
        if (rootLayout == null) {
            rootLayout = View.inflate(context, R.layout.hani_flash_chat_window_view, null) as ViewGroup
        }
        presenter.resetToIdle(true)
    }

    private fun isSameText(str: String?, oldStr: String?) = TextUtils.equals(str, oldStr)

    private fun updateLinkItem(item: FtpAlAudioWindowData?, refreshUI: Boolean) {
        if (item == null) {
            presenter.refreshForRole()
        } else if (item.getIndex() < 0) {
            presenter.resetToIdle(true)
        } else if (StringUtils.isEmpty(item.getMomoid())) {
            presenter.refreshForRole()
        } else if (item.getLinkType() == 2) {
            // link type 2: audio link
            if (presenter.uiState == ViewState.Applying
                && (!isSameText(item.getMomoid(), this.windowData?.momoid))
                || presenter.uiState != ViewState.Applying
            ) {
                // The condition reads as (Applying and a different momoid) or not Applying, so the
                // same user arriving again while Applying is skipped; windowData still holds the
                // item bound before this call.
                presenter.showAudioLink(item)
            }
        } else if (item.getLinkType() == 1) {
            // link type 1: video link
            if (presenter.uiState == ViewState.Video
                && (!isSameText(item.getMomoid(), this.windowData?.momoid))
                || presenter.uiState != ViewState.Video
            ) {
                presenter.showVideoLink(item, refreshUI)
            }
        } else {
            presenter.resetToIdle(true)
        }

        // Runs for every item, and a null item falls back to link state 1.
        presenter.applyUiState(
            presenter.uiState,
            presenter.isLinkingType(item?.getLinkState() ?: 1)
        )
    }

    fun getLinkType(): Int {
        return this.windowData?.getLinkType() ?: -1
    }

    fun setPosition(i: Int) {
        position = i
    }

    override fun addVideoView(v: View) {
        val isVideo = linkItem?.getLinkType() == 1
        if (isVideo) {
            removeVideoView()
            // An Android view may have only one parent, so it is detached first.
            if (v.parent != null && v.parent is ViewGroup) {
                (v.parent as ViewGroup).removeView(v)
            }
            playerView = v
            val layoutParams = createVideoLayoutParams()
            val layoutParamsMargin = getVideoMargin()
            layoutParams.setMargins(layoutParamsMargin, layoutParamsMargin, layoutParamsMargin, layoutParamsMargin)
            // Index 0 puts the player beneath the container's other children.
            videoContainer.addView(playerView, 0, layoutParams)
            if (playerView is SurfaceView) {
                // Surfaces for windows other than position 0 are z-ordered above the window.
                if (position != 0) {
                    (playerView as SurfaceView).setZOrderOnTop(true)
                    (playerView as SurfaceView).setZOrderMediaOverlay(true)
                }
                (playerView as SurfaceView).holder.setSizeFromLayout()
            }
            // Laid out at the container's current size without waiting for a layout pass.
            playerView.layout(0, 0, videoContainer.width, videoContainer.height)
        } else {
            removeVideoView()
        }
        Logger.d("FlashChat_Linker", "addVideoView  pos:$position, isVideo:$isVideo, linkItem:$linkItem")
    }

    fun setLinkItem(item: FtpAlAudioWindowData?, refreshUI: Boolean) {
        linkItem = item
        if (position > 0)
            updateLinkItem(item, refreshUI)
        else {
            // Position 0 or an unset -1 only resets to idle, with false passed instead of true.
            presenter.resetToIdle(false)
        }
        super.bindData(linkItem)
    }

    override fun getContainer(): ViewGroup {
        return rootLayout
    }

    override fun resetState() {
        presenter.uiState = ViewState.Hidden
    }

    fun getVideoView(): View {
        return presenter.audioAvatarView
    }

    fun getImageView(): ImageView {
        return presenter.windowBgImg
    }

}
