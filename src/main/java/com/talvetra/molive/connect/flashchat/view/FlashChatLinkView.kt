/*
 * Shows and hides the layers of the flash chat link window inside a container and a WindowView:
 * anchor idle, audience waiting, audio link and video. refreshForRole picks the anchor idle or
 * audience waiting layout from the current FlashChatState role. showAudioLink and showVideoLink
 * switch to the link layouts, and resetToIdle hides every layer. Each of these public methods then
 * calls applyUiState to set the two mute icons and records the state in uiState. The link methods
 * check uiState to skip a state they are already in. Child views are looked up lazily, so
 * container must be non-null before any method touching them runs.
 */
package com.talvetra.molive.connect.flashchat.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvetra.kotlin.extern.StringUtils
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.connect.flashchat.FlashChatState
import com.talvetra.molive.connect.flashchat.events.FlashChatShowAnchorGuideEvent
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.live.component.ftpalaudio.data.FtpAlAudioWindowData
import com.talvetra.svga.versatile.VersatileSVGAImageView

class FlashChatLinkView(
    val container: ViewGroup?,
    private val view: WindowView<*>,
) {

    /**
     * Each lookup runs once, on first access. container!! and the trailing !! throw if the
     * container is null or the id is missing from its layout.
     */
    private val idleContainer by lazy { container!!.findViewById<ConstraintLayout>(R.id.hani_flashchat_idle_container)!! }
    private val audienceWaitJoinContainer by lazy { container!!.findViewById<ConstraintLayout>(R.id.hani_flashchat_audience_wait_join_container)!! }

    private val audioContainer by lazy { container!!.findViewById<ConstraintLayout>(R.id.hani_flashchat_audio_container)!! }
    val windowBgImg by lazy { container!!.findViewById<ImageView>(R.id.hani_flashchat_window_view_bg_img)!! }
    private val audioAvatar by lazy { container!!.findViewById<VersatileSVGAImageView>(R.id.hani_flashchat_window_audio_avatar)!! }
    private val audienceWaitJoinAvatar by lazy { container!!.findViewById<VersatileSVGAImageView>(R.id.hani_flashchat_window_audience_wait_join_avatar)!! }
    val audioAvatarView by lazy { container!!.findViewById<View>(R.id.hani_flashchat_window_audio_avatar_view)!! }
    private val muteIcon by lazy { container!!.findViewById<ImageView>(R.id.hani_flash_chat_window_mute_icon)!! }
    private val audioMuteIcon by lazy {
        container!!.findViewById<ImageView>(
            R.id.hani_flash_chat_window_audio_mute_icon
        )!!
    }
    /**
     * Holds the last state recorded by refreshForRole, showAudioLink, showVideoLink or
     * resetToIdle. applyUiState never changes it, because its parameter of the same name shadows
     * this field.
     */
    var uiState: ViewState = ViewState.Hidden

    ///////////////////////idle////////////////////
    fun refreshForRole() {
        view.refresh()
        // The role is read from FlashChatState at call time, so the anchor and audience
        // layouts can switch between calls.
        if (isAnchor()) showAnchorIdle() else showAudienceWaitJoin()
        // Setting Linking hides both mute icons through the else branch. It also makes sure a
        // later showAudioLink or showVideoLink is not skipped by its early-return guard.
        applyUiState(ViewState.Linking)
        uiState = ViewState.Linking
    }

    private fun showAnchorIdle() {
        windowBgImg.setVisibility(View.VISIBLE)
        idleContainer.setVisibility(View.VISIBLE)
        audienceWaitJoinContainer.setVisibility(View.GONE)
        audioContainer.setVisibility(View.GONE)
        audioAvatar.stopAnimation()
        audienceWaitJoinAvatar.stopAnimation()

        applyUiState(ViewState.Linking)
        // The guide event is queued on the UI thread through the view, so it is delivered after
        // these visibility changes rather than during this call.
        windowBgImg.post {
            EventCenter.post(FlashChatShowAnchorGuideEvent())
        }
    }

    private fun showAudienceWaitJoin() {
        audienceWaitJoinContainer.setVisibility(View.VISIBLE)
        // INVISIBLE rather than GONE keeps the background image's space in the layout while it is
        // hidden.
        windowBgImg.setVisibility(View.INVISIBLE)
        idleContainer.setVisibility(View.GONE)
        audioContainer.setVisibility(View.GONE)
        audioAvatar.stopAnimation()
        val avatar = getAvatarUrl()
        // The avatar URL is spliced directly into this JSON string, which is then handed to the
        // SVGA view.
        val svgaJsonExtra =
            "{\"itemslist\":[{\"imageUrl\":\"${avatar}\",\"bold\":false,\"type\":2,\"isCircle\":true,\"click\":false,\"key\":\"user\"}],\"templateUrl\":\"https://img.cdn.example/live/F2/60/F260C42B-9EF8-4ACE-A95A-9BC6BD2D042A20230914.svga?p1=f20_q0.7&p2=f15_q0.7\"}"
        // clearInsertData is called before each start here, the same order showAudioLink uses.
        audienceWaitJoinAvatar.clearInsertData()
        audienceWaitJoinAvatar.startSVGAAnimWithJson(svgaJsonExtra, -1, null, null)
        applyUiState(ViewState.Linking)
    }

    ///////////////////////display link////////////////////
    fun showAudioLink(data: FtpAlAudioWindowData) {
        Logger.d("FlashChat_Linker", "audioUI link:${data}")
        // Once in Applying, repeated audio link data is ignored, so the avatar animation is not
        // restarted. Only refreshForRole, showVideoLink or resetToIdle move the state away from
        // Applying.
        if (uiState == ViewState.Applying) return
        audioContainer.setVisibility(View.VISIBLE)
        view.refresh()
        idleContainer.setVisibility(View.GONE)
        audienceWaitJoinContainer.setVisibility(View.GONE)
        windowBgImg.setVisibility(View.INVISIBLE)
        audienceWaitJoinAvatar.stopAnimation()
        // The avatar animation is started from the block passed to StringUtils.ifNotNull with
        // data.avatar. The URL goes through ScreenUtils.getImageUrl before it is inserted into the
        // JSON.
        StringUtils.ifNotNull(data.avatar) {
            val newAvatar = ScreenUtils.getImageUrl(it)
            val svgaJsonExtra =
                ("{\"itemslist\":[{\"imageUrl\":\"" + newAvatar
                        + "\",\"bold\":false,\"type\":2,\"isCircle\":true,\"click\":false,\"key\":\"user\"}],\"templateUrl\":\"" + "https://img.cdn.example/live/11/2A/112A8C86-7FD2-4770-9DD8-320DAB47788C20230914.svga?p1=f20_q0.7&p2=f15_q0.7" + "\"}")
            audioAvatar.clearInsertData()
            audioAvatar.startSVGAAnimWithJson(svgaJsonExtra, -1, null, null)
        }
        // showMute follows isLinkingType. For example, linkType 3 gives true, so the audio mute
        // icon shows and the other mute icon stays hidden. linkType 2 hides both icons.
        applyUiState(ViewState.Applying, isLinkingType(data.linkType))
        uiState = ViewState.Applying
    }

    fun showVideoLink(data: FtpAlAudioWindowData, isOnline: Boolean) {
        Logger.d("FlashChat_Linker", "videoUI link:${data}")
        // A repeated call while already in Video returns before any view changes or logging of
        // isOnline.
        if (uiState == ViewState.Video) return
        audioAvatar.stopAnimation()
        audienceWaitJoinAvatar.stopAnimation()
        idleContainer.setVisibility(View.GONE)
        audienceWaitJoinContainer.setVisibility(View.GONE)
        audioContainer.setVisibility(View.GONE)
        windowBgImg.setVisibility(View.INVISIBLE)
        Logger.d("FlashChat_Linker", "videoUI isOnline:${isOnline}")
        applyUiState(ViewState.Video, isLinkingType(data.linkType))
        uiState = ViewState.Video
    }

    /**
     * In Applying only audioMuteIcon can show, and in Video only muteIcon can show. Any other
     * state hides both. showMute defaults to false, so callers that omit it always hide the icons.
     */
    fun applyUiState(uiState: ViewState, showMute: Boolean = false) {
        when (uiState) {
            ViewState.Applying -> {
                muteIcon.setVisibility(View.INVISIBLE)
                audioMuteIcon.setVisibility(if (showMute) View.VISIBLE else View.INVISIBLE)
            }

            ViewState.Video -> {
                muteIcon.setVisibility(if (showMute) View.VISIBLE else View.INVISIBLE)
                audioMuteIcon.setVisibility(View.INVISIBLE)
            }

            else -> {
                muteIcon.setVisibility(View.INVISIBLE)
                audioMuteIcon.setVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * Only a creator call refreshes the WindowView. Every layer is hidden either way, including
     * the idle container. Recording Hidden lets the next showAudioLink or showVideoLink pass its
     * guard.
     */
    fun resetToIdle(creator: Boolean) {
        if (creator) {
            view.refresh()
        }
        idleContainer.setVisibility(View.GONE)
        audienceWaitJoinContainer.setVisibility(View.GONE)
        audioContainer.setVisibility(View.GONE)
        windowBgImg.setVisibility(View.INVISIBLE)
        applyUiState(ViewState.Hidden)
        uiState = ViewState.Hidden
    }

    /**
     * While flash chat is open, the image comes from FlashChatState.pendingGoto. Otherwise it
     * comes from the account avatar. Both pass through ScreenUtils.getImageUrl.
     */
    private fun getAvatarUrl(): String =
        if (FlashChatState.flashChatOpen) ScreenUtils.getImageUrl(FlashChatState.pendingGoto) else ScreenUtils.getImageUrl(
            AccountManager.getAvatar()
        )

    private fun isAnchor() = FlashChatState.role == ITemplate.Role.Anchor
    /**
     * Only linkType 1 or 3 returns true. Any other value, including 0, returns false.
     */
    fun isLinkingType(linkType: Int) = linkType == 1 || linkType == 3
}
