/*
 * Runs the audience side of a guild hall window. It binds an AudienceWindowView and registers nine
 * event subscribers, which turn pushed messages (thumbs, wait list, PK info, host quit, link
 * invites, follow and emotion changes) into view updates, dialogs or report requests. attachView
 * routes to bindView, which must run before any of these events can reach the view. detachView
 * undoes the same registrations and clears the hall state shared through GuildHallActivityManager.
 * The presenter also sends cancel-offer and pre-link requests.
 */
package com.talvetra.molive.connect.guildhall2.audience

import android.content.DialogInterface
import android.text.TextUtils
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.ConnectCancelOfferRequest
import com.talvetra.molive.api.GuildHallUserReportRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.connect.common.connect.ConnectDialogHelper
import com.talvetra.molive.connect.guildhall.common.GuildHallActivityManager
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallPkPresenter
import com.talvetra.molive.connect.guildhall2.common.gamer.HallShareListener
import com.talvetra.molive.connect.guildhall2.mask.SubmitLinkTypeRequest
import com.talvetra.molive.connect.guildhall2.utils.GuildHallUtils
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuildHallPKInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateWaitList
import com.talvetra.molive.foundation.eventcenter.eventpb.PbLinkStarInviteUserLink
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkEventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStarQuit
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ChooseEmotionSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.FollowChangedSubscriber
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs

class AudienceHallPresenter(
    liveActivity: ILiveActivity,
    windowContainerView: WindowContainerView,
    player: DecoratePlayer?
) : GuildHallPkPresenter<AudienceWindowView>(liveActivity), LifeHoldable {

    /**
     * Runs the given lambda only after the base success handling, so a failed request never
     * triggers it.
     */
    private class SuccessCallback(private val callback: () -> Unit) :
        ResponseCallback<BaseApiBean?>() {

        override fun onSuccess(bean: BaseApiBean?) {
            super.onSuccess(bean)
            callback()
        }
    }

    /**
     * Leaves both outcomes to the base ResponseCallback handling, so a cancel request gives no
     * feedback to the caller.
     */
    private class BaseRequestCallback : ResponseCallback<BaseApiBean?>() {
        override fun onError(ec: Int, em: String?) {
            super.onError(ec, em)
        }

        override fun onSuccess(bean: BaseApiBean?) {
            super.onSuccess(bean)
        }
    }

    /**
     * Set in the init block at the end of the class, because this field has no initializer of its
     * own.
     */
    private val windowContainer: WindowContainerView
    private val lifeHolder: LifecycleHolder
    val context: WindowContainerView
        get() = windowContainer

    /**
     * Attaches the view through the parent class first, then starts IM for the live data, then
     * registers every subscriber. The order matters because the subscribers push into view as soon
     * as events arrive. The lifecycle holder is marked attached last.
     */
    fun bindView(view: AudienceWindowView) {
        super.attachView(view)
        LiveImHelper.attach(liveActivity?.liveData)
        thumbsSubscriber.register()
        slaveThumbsSubscriber.register()
        starQuitSubscriber.register()
        waitListSubscriber.register()
        emotionSubscriber.register()
        followSubscriber.register()
        pushSubscriber.register()
        pkInfoSubscriber.register()
        linkInviteSubscriber.register()
        lifeHolder.onAttach()
    }

    /**
     * Ignores events with an empty momoId, since the view matches follow state by that id.
     */
    private val followSubscriber = object : FollowChangedSubscriber() {
        override fun onEventMainThread(event: FollowChangedEvent) {
            if (!TextUtils.isEmpty(event.momoId)) {
                view?.updateFollowState(event.momoId, event.followState)
            }
        }
    }
    /**
     * Drops events with no emotion or an empty emotionId before they reach the view.
     */
    private val emotionSubscriber: ChooseEmotionSubscriber = object : ChooseEmotionSubscriber() {
        override fun onEventMainThread(event: ChooseEmotionEvent) {
            if (event.chooseEmotion == null || TextUtils.isEmpty(event.chooseEmotion.emotionId)) {
                return
            }
            view?.onChooseEmotion(event.chooseEmotion)
        }
    }
    private val thumbsSubscriber = object : EventSubscriber3<PbThumbs>() {
        override fun onEventMainThread(event: PbThumbs) {
            // A missing profile counts as sub mode 0, so thumbs still update the score when no
            // profile is loaded.
            val subMode = liveActivity.liveData.profile?.sub_mode ?: 0
            if (subMode == 0) {
                // If the message carries no thumbs value, the score becomes -1; for example,
                // thumbs = 42 for star "a" gives updateScore("a", 42).
                val thumbs = event.msg as DownProtos.Pay.Thumbs?
                view?.updateScore(thumbs?.starid, thumbs?.thumbs?.toLong() ?: -1)
            }
        }
    }
    private val waitListSubscriber = object : EventSubscriber3<PbHallUpdateWaitList?>() {
        override fun onEventMainThread(event: PbHallUpdateWaitList?) {
            // Only wait-list updates whose link mode is 37 are shown; other modes are dropped.
            val linkMode = (event?.msg as DownProtos.HallUpdateWaitList?)?.linkMode
            if (linkMode == 37) {
                // The shown count comes from the message's count field, not from the avatar list,
                // so the two can differ.
                val waitCount = (event?.msg as DownProtos.HallUpdateWaitList?)?.count ?: 0
                val list = ArrayList<String>()
                (event?.msg as DownProtos.HallUpdateWaitList?)?.waitList?.forEach { user ->
                    list.add(UriUtils.parse(ScreenUtils.getImageUrl(user.avatar))?.toString() ?: "")
                }
                // An avatar that fails to parse becomes an empty string, so the list keeps one
                // entry per waiting user, in message order.
                view?.showManageWaitList(waitCount, list)
            }
        }
    }

    private val slaveThumbsSubscriber = object : EventSubscriber3<PbSlaveThumbs?>() {
        override fun onEventMainThread(event: PbSlaveThumbs?) {
            // GuildHallUtils decides from the activity whether slave thumbs apply; when they are
            // ignored, the view keeps its old score.
            if (GuildHallUtils.shouldIgnoreSlaveThumbs(liveActivity)) return

            view?.updateScore((event?.msg as DownProtos.SlaveThumbs?)?.slaveMomoid, (event?.msg as DownProtos.SlaveThumbs?)?.thumbs?.toLong() ?: -1)
        }
    }

    private val pkInfoSubscriber = object : EventSubscriber3<PbGuildHallPKInfo>() {
        override fun onEventMainThread(event: PbGuildHallPKInfo?) {
            view?.onUpdateHallPkInfo(event?.msg as DownProtos.UpdateHallPKInfo?)
        }

    }


    /**
     * Holds the most recent invite dialog; each new invite replaces the reference without
     * dismissing the old dialog.
     */
    private var dialog: ConfirmDialog? = null
    private val linkInviteSubscriber = object : EventSubscriber3<PbLinkStarInviteUserLink>() {
        override fun onEventMainThread(event: PbLinkStarInviteUserLink) {
            val linkTitle = (event.msg as DownProtos.Link.LinkStarInviteUserLink).link_title
            // This flag is local to each invite, so every dialog has its own, shared by its agree,
            // refuse and dismiss handlers.
            var accepted = false
            dialog = ConnectDialogHelper.showConfirmDialog(
                liveActivity.nomalActivity,
                linkTitle,
                R.string.dialog_btn_agree,
                { dialog, which ->
                    MomoAutoTrackerHelper.trackDialog(dialog, which)
                    dialog?.dismiss()
                    // The goto runs only when the invite carries a non-empty proto_goto; agreeing
                    // to an invite without one only dismisses the dialog.
                    if (!TextUtils.isEmpty((event.msg as DownProtos.Link.LinkStarInviteUserLink).proto_goto)) {
                        InnerGoto.execute((event.msg as DownProtos.Link.LinkStarInviteUserLink).proto_goto, liveActivity.liveContext)
                    }
                    accepted = true
                },
                R.string.dialog_btn_refuse,
                { dialog, which ->
                    MomoAutoTrackerHelper.trackDialog(dialog, which)
                    accepted = false
                    dialog?.dismiss()
                },
                object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?) {
                        // Any dismissal without accepting counts as refusing the invitation
                        if (!accepted) {
                            // Sends the cancel request with this reason, so the host side learns
                            // the invitation was turned down.
                            cancelOffer("user_refuse_link_invitation")
                        }
                    }
                })
        }
    }
    private val starQuitSubscriber =
        object : EventSubscriber3<PbStarQuit>() {
            override fun onEventMainThread(event: PbStarQuit) {
                // Reports are skipped while the player is online; they are only sent once playback
                // has stopped.
                if (player?.isOnline() == true) return
                if (event.msg != null) {
                    liveActivity?.let {
                        // With no src there is nothing to report, so the handler returns early.
                        val src = it.liveData?.src ?: return
                        // Stays empty unless src has the expected prefix and contains "roomid",
                        // and the report is still sent with that empty value.
                        var fpUid = ""
                        // The id is taken from the "-" separated part of src that contains "roomid"
                        if (src.startsWith("m49999") && src.contains("roomid")) {
                            val params = src.split("-").firstOrNull { it.contains("roomid") }
                            params?.apply {
                                // Drops the first six characters, the length of "roomid"; for src
                                // "m49999-roomid123-x", the matching part "roomid123" gives "123".
                                fpUid = substring(6)
                            }
                        }
                        // The report needs both a room id and a star id; if either is empty,
                        // nothing is sent.
                        if (!TextUtils.isEmpty(it.liveData.roomId) && !TextUtils.isEmpty((event.msg as DownProtos.StarQuit).starId)) {
                            GuildHallUserReportRequest(fpUid, it.liveData.roomId, (event.msg as DownProtos.StarQuit).starId)
                                .postHeadSafe(ResponseCallback<BaseApiBean?>())
                        }
                    }
                }
            }
        }
    /**
     * Built with this presenter and the activity, and registered and unregistered together with
     * the other subscribers.
     */
    private val pushSubscriber: LinkEventSubscriber = LinkEventSubscriber(this, liveActivity)

    /** Who hears the hall shared. */
    var thumbListener: HallShareListener? = null
        private set

    /**
     * Offers a method setter beside the property, whose own setter is private.
     */
    fun setThumbListener(listener: HallShareListener) {
        thumbListener = listener
    }

    /**
     * Sends a cancel-offer request for the current account in the current room. suc carries the
     * reason text, such as the refusal reason sent from the invite dialog. The request is held by
     * the activity's liveLifeHolder, not by this presenter.
     */
    fun cancelOffer(suc: String?) {
        val request =
            ConnectCancelOfferRequest(AccountManager.getMomoId(), liveActivity?.liveData?.roomId, suc)

        request.holdBy(liveActivity?.liveLifeHolder).postHeadSafe(BaseRequestCallback())
    }

    /**
     * Submits the link type as a string under the "preLink" tag. The request is held by this
     * presenter through LifeHoldable. callback runs only on success.
     */
    fun preLink(token: String?, linkType: Int, callback: () -> Unit) {
        SubmitLinkTypeRequest(
            token,
            linkType.toString(),
            "preLink"
        ).holdBy(this).post(SuccessCallback(callback))
    }

    /**
     * Any view that is not an AudienceWindowView makes this cast throw ClassCastException.
     * bindView calls the parent attachView, so this override does not recurse.
     */
    override fun attachView(contentView: BaseView?) {
        this.bindView(contentView as AudienceWindowView)
    }

    override fun detachView(isChangeConfig: Boolean) {
        // Clears the hall room id and hall state on the shared GuildHallActivityManager instance,
        // so later hall screens start from a clean state. It then unregisters the same subscribers
        // that bindView registered.
        super.detachView(isChangeConfig)
        LiveImHelper.detach()
        GuildHallActivityManager.instance.hallRoomId = null
        GuildHallActivityManager.instance.resetHallState()
        thumbsSubscriber.unregister()
        slaveThumbsSubscriber.unregister()
        starQuitSubscriber.unregister()
        waitListSubscriber.unregister()
        emotionSubscriber.unregister()
        followSubscriber.unregister()
        pushSubscriber.unregister()
        pkInfoSubscriber.unregister()
        linkInviteSubscriber.unregister()
        lifeHolder.onDetach()
    }

    /**
     * Returns the holder that preLink requests are attached to through holdBy(this).
     */
    override fun getLifeHolder(): LifecycleHolder {
        return lifeHolder
    }

    /**
     * Kotlin runs this block after every property initializer above it, so the subscribers are
     * built before lifeHolder exists.
     */
    init {
        this.windowContainer = windowContainerView
        lifeHolder = LifecycleHolder()
    }
}
