/*
 * Drives the audience-side multi-room link display around the shared player. showLinkBar builds a
 * slaver-role data holder, a ConferenceWindowAdapter layouter and an AudienceLinkTemplate once,
 * and hideLinkBar releases them. Link list data arrives through showProfileLink. SEI position data
 * arrives from the player through the link callback's onSeiChange, which pushes mute states, pick
 * status and the player rect into AudienceLinkWindows and then compares SEI ids with link ids. A
 * mismatch found when SEI arrives is checked again five seconds later on the handler before it is
 * reported, and player size changes feed layoutData, the rect layouter's link set converter.
 */
package com.talvetra.molive.connect.multiroom.audience.link

import android.graphics.Rect
import android.text.TextUtils
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.connect.multiroom.anchor.link.ConferenceWindowAdapter
import com.talvetra.molive.connect.multiroom.anchor.link.MultiRoomLinkLayouter
import com.talvetra.molive.connect.multiroom.anchor.link.MultiRoomRectLayouter
import com.talvetra.molive.connect.multiroom.audience.MultiRoomAudienceView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsRectMediaLayouter
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.holder.PlayerDataSource
import com.talvetra.molive.livesdk.base.TemplateFactory
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter
import com.talvetra.molive.livesdk.layouter.listener.LayouterAdapter
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.template.LiveTemplate
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.media.player.ILivePlayer
import com.talvetra.molive.media.player.JsonDataPlayer
import com.talvetra.momo.WeakRefHandler

class AudienceLinkManager(val mLiveActivity: ILiveActivity, val mPlayer: DecoratePlayer?, val mWindowContainerView: WindowContainerView, val mPhoneLiveViewHolder: PhoneLiveViewHolder) : MultiRoomAudienceView {

    /**
     * Created on first access. It holds the seat windows that SEI and link updates are applied to.
     */
    private val helper: AudienceLinkWindows by lazy { AudienceLinkWindows(mLiveActivity, mPhoneLiveViewHolder, mWindowContainerView) }
    /**
     * Video size used to convert link positions. It starts at fixed defaults, is overwritten in
     * setupPlayer when the player is already playing with a positive size, and is overwritten
     * again by every size-change callback.
     */
    private val layoutData = LayoutParamsBuilder().apply {
        setVideoWidth(1024)
        setVideoHeight(816)
    }
    private var linkLayouter: ConferenceWindowAdapter? = null
    private var template: LiveTemplate? = null
    private var linkData: RoomProfileLink.DataEntity? = null
    /**
     * Number of chat rect height changes since the last SEI update or the last wrong-version
     * trace; refreshChatHeight uses it.
     */
    private var mSizeChangeCount = 0
    /**
     * Last non-null inv taken from SEI info, passed to the wrong-version trace.
     */
    private var invId = 0L
    private var lastHeight = 0
    private val videoSizeListener = ILivePlayer.OnVideoSizeChangeListener { width, height ->
        Logger.i("MultiRoomMedia", "播放器更新Size;width=$width height=$height")
        TraceReporter.traceTypedText("multi_media_size_change", "播放器更新Size;width=$width height=$height")
        layoutData.setVideoWidth(width)
        layoutData.setVideoHeight(height)
    }
    private val handler = WeakRefHandler<AudienceLinkManager>(this)
    /**
     * Description of the last mismatch that was rescheduled or reported, so an identical
     * description does nothing more until it is cleared.
     */
    private var lastTraceDesc = ""
    /**
     * SEI position from the latest onSeiChange, which recheckRunnable reads when it fires.
     */
    private var mediaPosition: OnlineMediaPosition? = null
    /**
     * Rechecks with firstTime false, so a mismatch that is still present is reported instead of
     * rescheduled.
     */
    private val recheckRunnable = Runnable {
        checkSeiMatch(mediaPosition, false)
    }
    private var seiLinkMatchErrorCount: Int = 0

    override fun showLinkBar() {
        helper.onAttach()
        setupPlayer()
        // Cancels any SEI recheck still pending from before.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun showProfileLink(entity: RoomProfileLink.DataEntity?) {
        linkData = entity
        linkLayouter?.setItems(entity?.conference_data?.list)
        // 连麦列表为空时才直接交给模板更新
        if (entity?.conference_data?.list?.isNullOrEmpty() != false) {
            template?.setLinkData(entity)
        }
        helper.setSeatBgImg(entity)
    }

    override fun setStarId(starId: String?) {
        helper.updateSelectedStar(starId)
    }

    override fun updateSlaveThumbs(starId: String?, time: Long) {
        helper.updateWindowTimestamp(starId, time)
    }

    override fun hideLinkBar() {
        template?.release()
        // Clearing template lets the next showLinkBar rebuild the holder, layouter and template in
        // setupPlayer.
        template = null
        helper.onDetach()
        mPlayer?.removeOnVideoSizeChangeListener(videoSizeListener)
        handler?.removeCallbacksAndMessages(null)
    }

    override fun updateThumbs(starId: String?, time: Long) {
        helper.updateWindowTimestamp(starId, time)
    }

    override fun refreshChatHeight() {
        //播放区域的高度是否较上次发生了变更
        if (lastHeight == getChatLayoutRect()?.height()) {
            return
        }

        lastHeight = getChatLayoutRect()?.height() ?: lastHeight
        Logger.d("MultiRoomSei", "mSizeChangeCount : " + mSizeChangeCount)
        // Traces on the third change since the last reset. The count goes 0, 1, 2, and the third
        // change reports invId and sets it back to 0.
        if (mSizeChangeCount >= 2) {
            TraceReporter.traceSeiWrongVersion(invId)
            mSizeChangeCount = 0
        } else {
            mSizeChangeCount++
        }
    }

    override fun getChatLayoutRect(): Rect? {
        // Null when no layouter exists yet or its window helper is not an AbsRectMediaLayouter.
        return ((linkLayouter?.windowHelper) as? AbsRectMediaLayouter)?.playerRect
    }

    private fun setupPlayer() {
        // Runs once per show/hide cycle, because template stays set until hideLinkBar clears it.
        if (mPlayer != null && template == null) {
            val dataHolder = LiveRoomHolder(mLiveActivity)
            dataHolder.setDataSource(PlayerDataSource(mPlayer))
            dataHolder.setRole(ITemplate.Role.Slaver)
            dataHolder.setSrc(mLiveActivity.liveData.src)
            dataHolder.setBusinessType(123)
            dataHolder.build()
            mPlayer.setBusinessType(123)
            // The current size is taken only from a playing player with a positive width and
            // height. Otherwise the defaults stay until the listener fires.
            if (mPlayer.isPlaying) {
                val width = mPlayer.videoWidth
                val height = mPlayer.videoHeight
                if (width > 0 && height > 0) {
                    layoutData.setVideoWidth(width)
                    layoutData.setVideoHeight(height)
                }
            }
            mPlayer.addOnVideoSizeChangeListener(videoSizeListener)
            linkLayouter = ConferenceWindowAdapter(mLiveActivity.liveContext)
            (linkLayouter?.windowHelper as? MultiRoomRectLayouter)?.setLinkSetConverter(layoutData)
            val linkCallback = object : MultiRoomLinkLayouter() {
                override fun setPlayerCallback(callback: JsonDataPlayer.PlayerCallback) {
                    mPlayer.addJsonDataCallback(callback)
                }

                override fun removePlayerCallback() {
                    mPlayer.removeJsonDataCallback(this)
                }

                // Pending rechecks are cancelled before checkSeiMatch may post a new one.
                // mediaPosition is stored afterwards, which still comes before any posted recheck
                // runs, so the recheck reads this position. Resetting mSizeChangeCount restarts
                // refreshChatHeight's count.
                override fun onSeiChange(position: OnlineMediaPosition?) {
                    super.onSeiChange(position)
                    helper.applyMediaPosition(position)
                    helper.refreshWindowPickStatus()
                    helper.updateContainerRect(getChatLayoutRect())
                    template?.setLinkData(linkData)
                    handler.removeCallbacksAndMessages(null)
                    // Keeps the previous inv when this SEI carries none.
                    invId = position?.info?.inv ?: invId
                    checkSeiMatch(position, true)
                    mediaPosition = position
                    mSizeChangeCount = 0
                }

                override fun onLayoutWindowUpdate(linkLayouter: ConferenceMediaLayouter<WindowData, WindowView<WindowData>>?, windowView: WindowView<*>) {
                    super.onLayoutWindowUpdate(linkLayouter, windowView)
                    helper.bindSeatWindows()
                }

                // The audience layout is never in fixed seat mode.
                override fun isFixedSeatMode(): Boolean {
                    return false
                }
            }
            val layoutListener = LayouterAdapter(linkLayouter, dataHolder, mWindowContainerView)
            // The template shares dataHolder, the layouter and the layout listener, and the link
            // callback above receives its SEI and window updates. The cast relies on the template
            // passed in being an AudienceLinkTemplate.
            template = TemplateFactory()
                    .setDataHolder(dataHolder)
                    .setTemplate(AudienceLinkTemplate())
                    .setLayoutListener(layoutListener)
                    .setLayoutMedia(mPhoneLiveViewHolder.layoutMedia)
                    .setLayouter(linkLayouter)
                    .setLinkCallback(linkCallback)
                    .setWindowContainer(mPhoneLiveViewHolder.windowContainerView)
                    .build() as AudienceLinkTemplate
            // Gives AudienceLinkWindows the layouter it reads window items from.
            helper.setLinkLayouter(linkLayouter)
        }
    }

    /**
     * Compares anchor ids in the SEI position with agora_momoid values in the link list. firstTime
     * true, from onSeiChange, schedules a recheck in five seconds on a mismatch; firstTime false,
     * from recheckRunnable, reports it through TraceReporter.
     */
    fun checkSeiMatch( position: OnlineMediaPosition?, firstTime : Boolean) {
        val seiNonMincuIds = ArrayList<String>()
        val seiRemoteMincuIds = ArrayList<String>()
        val linkNonMincuIds = ArrayList<String>()
        val linkRemoteMincuIds = ArrayList<String>()

        // The Remote lists keep every non-null id and the Non lists keep only non-empty ones, so
        // an empty id counts toward the first size but not the second.
        linkData?.conference_data?.list?.let {
            for (linkWindowData in it) {
                linkWindowData.agora_momoid?.let { linkAgoraId -> linkRemoteMincuIds.add(linkAgoraId) }

                linkWindowData.agora_momoid?.let { linkAgoraId -> if (!TextUtils.isEmpty(linkAgoraId)) linkNonMincuIds.add(linkAgoraId) }
            }

        }

        position?.info?.cuids?.let {
            for (cuid in it) {
                cuid.id?.let { seiAgoraId -> seiRemoteMincuIds.add(seiAgoraId) }

                cuid.id?.let { seiAgoraId -> if (!TextUtils.isEmpty(seiAgoraId)) seiNonMincuIds.add(seiAgoraId) }
            }
        }

        // Nothing is compared or reset unless both sides have at least one id.
        if (linkRemoteMincuIds.size != 0 && seiRemoteMincuIds.size != 0) {

            // Example: link [a,b] and SEI [a,c] have equal sizes, but c is not in the link list,
            // so it counts as a mismatch. Link [b,a] against SEI [a,b] passes, because order is
            // ignored.
            if (linkRemoteMincuIds.size == seiRemoteMincuIds.size && linkNonMincuIds.size == seiNonMincuIds.size) {
                for (seiAgoraId in seiNonMincuIds) {
                    if (!linkNonMincuIds.contains(seiAgoraId)) {
                        seiLinkMatchErrorCount++
                        Logger.d("MultiRoomSei", "seiLinkMatchErrorCount 2  : $seiLinkMatchErrorCount")
                        // Within one call, only the first mismatching id posts or reports, because
                        // later ids build the same description.
                        if (lastTraceDesc != "SEI主播与Link主播数据不匹配;SEI：$seiRemoteMincuIds;Link：$linkRemoteMincuIds") {
                            lastTraceDesc = "SEI主播与Link主播数据不匹配;SEI：$seiRemoteMincuIds;Link：$linkRemoteMincuIds"
                            if (firstTime) {
                                Logger.d("MultiRoomSei", "首次检查异常 2")
                                handler?.removeCallbacksAndMessages(null)
                                handler?.postDelayed(recheckRunnable,5 * 1000)
                            } else {
                                TraceReporter.traceSeiMatchLinkError(lastTraceDesc, seiRemoteMincuIds.toString(), linkRemoteMincuIds.toString())
                                Logger.d("MultiRoomSei", "异步检查异常traceDesc 2  : $lastTraceDesc")
                            }
                        }
                    }
                }

                if (firstTime) {
                    Logger.d("MultiRoomSei", "------首次检查无异常" + " 2")
                }else{
                    Logger.d("MultiRoomSei", "------异步检查无异常" + " 2")
                }
            } else {
                // Example: link [a,b] against SEI [a] differs in size and lands here.
                seiLinkMatchErrorCount++
                Logger.d("MultiRoomSei", "seiLinkMatchErrorCount 1 : $seiLinkMatchErrorCount")
                if (lastTraceDesc != "SEI主播与Link主播数据不匹配;SEI：$seiRemoteMincuIds;Link：$linkRemoteMincuIds") {
                    lastTraceDesc = "SEI主播与Link主播数据不匹配;SEI：$seiRemoteMincuIds;Link：$linkRemoteMincuIds"
                    if (firstTime) {
                        Logger.d("MultiRoomSei", "首次检查异常 1")

                        handler?.removeCallbacksAndMessages(null)
                        handler?.postDelayed(recheckRunnable,5 * 1000)
                    } else {
                        TraceReporter.traceSeiMatchLinkError(lastTraceDesc, seiRemoteMincuIds.toString(), linkRemoteMincuIds.toString())
                        Logger.d("MultiRoomSei", "异步检查异常traceDesc 1  : $lastTraceDesc")
                    }

                }
            }
            // Cleared after every comparison, so the next call compares descriptions and counts
            // afresh.
            lastTraceDesc = ""
            seiLinkMatchErrorCount = 0
        }
    }
}
