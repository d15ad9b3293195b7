/*
 * Routes taps on guild-hall connection windows to actions, based on the viewer's role and on
 * whether the window has an occupant. Callers set the shared fields windowCallback, presenter,
 * liveRoom and role beforehand. Every handler reads them through null-safe calls, so a field left
 * unset makes its step do nothing. A tap on an empty seat leads to invite options, and a tap on an
 * occupied seat opens a list menu or a user card. onMenuAction then dispatches on the chosen label
 * text, and the dialog listeners map a tapped index back into the same list the dialog was built
 * from.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.content.DialogInterface
import android.text.TextUtils
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.AppManager
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.common.getPositionIndex
import com.talvetra.molive.connect.guildhall.common.hasHallMc
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.views.TagManagerPopup
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.mask.ChangeLinkTypeEvent
import com.talvetra.molive.connect.guildhall2.utils.getPkViewModel
import com.talvetra.molive.connect.guildhall2.utils.isGuildHallStateReady
import com.talvetra.molive.connect.guildhall2.utils.isHallMaskMode
import com.talvetra.molive.connect.guildhall2.utils.isOutSideSlaver
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarIdCall
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.bottommenu.cmpevent.OnConnectMenuClickCmpEvent
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.gui.common.view.dialog.ListDialog
import com.talvetra.molive.gui.common.view.dialog.OnItemSelectedListener
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import kotlin.jvm.internal.Ref

/**
 * These label constants are shown in dialogs and also compared by exact text in the invite
 * listeners, so a menu entry matches only if its string equals one of them exactly.
 */
const val MASK = "关闭匿名"
const val INVITE_HOST = "邀请主持人"
const val INVITE_SLAVE = "邀请主播"
const val INVITE_SLAVER = "邀请连线"
object GuildHallClicker3 : ConnectActionListener {

    val instance get() = this

    /**
     * Shared singleton state that outlives any one window. Whoever sets it must replace or clear
     * it when the room changes, because every click handler reads it.
     */
    var windowCallback: DefaultMenuClicker<GuildHallWindowView2>? = null
    var presenter: GuildHallConnectController? = null
    var liveRoom: LiveRoomHolder? = null
    var role: GuildHallRole? = null

    fun onMenuAction(action: String?, windowView: GuildHallWindowView2) {
        val momoId = windowView.momoId
        when (action) {
            "切换大图" -> momoId?.run {
                val findItemByPosition = presenter?.profileLink?.getPositionIndex()
                val momoId = findItemByPosition?.momoid ?: ""
                presenter?.setConnectText(this, momoId)
            }
            "星光清零" -> windowCallback?.clearGuestScore(windowView, momoId)
            "切换连线模式" -> EventCenter.post(ChangeLinkTypeEvent(momoId))
            "送礼" -> windowCallback?.sendMessage(windowView, momoId)
            "查看资料卡" -> windowCallback?.showCard(windowView, momoId)
            "开启匿名" -> ConfirmDialog2.create(
                windowView.context, "开启匿名", "取消", "确认", TrackOnlyClickListenerB, Type3RequestClickListener
            ).show()
            "关闭匿名" -> ConfirmDialog2.create(
                windowView.context, MASK, "取消", "确认", TrackOnlyClickListener, Type1RequestClickListener
            ).show()
            "取消静音" -> windowCallback?.toggleMute(windowView, momoId, 2)
            "静音" -> windowCallback?.toggleMute(windowView, momoId, 3)
            "标签修改" -> {
                if (momoId != null) {
                    // Editing is allowed for a hall owner or holder, or for anyone whose own
                    // account occupies this window.
                    val canSetManager =
                        role == GuildHallRole.HallOwner || role == GuildHallRole.Holder || TextUtils.equals(
                            windowView.momoId, AccountManager.getMomoId()
                        )
                    if (canSetManager) {
                        val isManager =
                            role == GuildHallRole.HallOwner || role == GuildHallRole.Holder
                        // showRemove is true only for the self-edit case: an Audience user tapping
                        // their own window gets true, while an owner or holder gets false.
                        showMemberMenu(!isManager, momoId)
                    }
                }
            }
            "下线", "取消连线", "结束联屏" -> windowCallback?.closeConnection(momoId)
        }
    }

    override fun onFollowClick(momoId: String, encryptId: String, windowView: GuildHallWindowView2) {
        // Only owners and holders act here. Other roles, and windows without an entity, get no
        // response.
        if (windowView.entity != null) {
            if (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder) {
                val findItemByPosition = presenter?.profileLink?.getPositionIndex()
                val findMomoId = findItemByPosition?.momoid ?: ""
                presenter?.setConnectText(momoId, findMomoId)
            }
        }
    }

    override fun onTagClick(momoId: String, encryptId: String, windowView: GuildHallWindowView2) {
        if (windowView.entity != null) {
            // Uses the same permission rule as the tag edit menu item. A viewer without that right
            // falls through to the normal window tap behaviour instead.
            if (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder || TextUtils.equals(
                    windowView.momoId, AccountManager.getMomoId()
                )
            ) {
                val canSetManager = role == GuildHallRole.HallOwner || role == GuildHallRole.Holder
                showMemberMenu(!canSetManager, momoId)
            } else onWindowClick(windowView)

        }
    }

    override fun onSwitchClick(momoId: String, encryptId: String, windowView: GuildHallWindowView2) {
        val entity = windowView.entity
        if (entity != null) {
            val momoid = entity.momoid
            // Does nothing when the window shows the current account, so a user never triggers
            // putConnect on their own seat.
            if (!TextUtils.equals(momoid, AccountManager.getMomoId())) {
                presenter?.putConnect(momoId, windowView)
            }
        }
    }

    override fun onMuteCrossServerClick(momoId: String, encryptId: String, windowView: GuildHallWindowView2) {
        val roomProfile = liveRoom?.liveActivity
        // Defaults to 0 when there is no live activity or PK view model, and 0 takes the
        // close-voice path.
        val position = roomProfile?.getPkViewModel()?.outSideSlaverMuteType ?: 0
        if (windowView.getRole() == GuildHallRole.Audience) {
            // Audience members only get a toast, and only when the type is 2. Any other value
            // gives them no feedback.
            if (position == 2) {
                ToastUtils.show("主播已关闭对方语音")
            }
        } else {
            // A mutable boxed flag handed to the listener. It stays true unless the current mute
            // type is 2, in which case the dialog offers to reopen voice instead.
            val canOpen = Ref.BooleanRef().apply {
                element = true
            }
            val message = if (position == 2) {
                canOpen.element = false
                "已有我方主播关闭对方全部语音，你要打开对方语音嘛?"
            } else {
                "是否确认关闭对方声音"
            }
            val activity = liveRoom?.liveActivity?.liveContext
            ConfirmDialog2.create(
                activity,
                "提示",
                message,
                "否",
                "是",
                DialogClickTracker,
                MuteCrossServerClickListener(canOpen)
            ).show()
        }
    }

    private fun showWindowMenu(windowView: GuildHallWindowView2) {
        // The menu contents depend on the window's muted state. If windowCallback is unset or
        // returns null, no dialog appears.
        val ownerInfo = ConnectUtils.isMuted(windowView.muteType)
        val menuItems = windowCallback?.buildMenuItems(windowView, ownerInfo)
        if (menuItems != null) {
            val activity = liveRoom?.liveActivity?.nomalActivity
            val dialog = ListDialog(activity, menuItems)
            dialog.setOnItemSelectedListener(ItemSelectedListener(menuItems, dialog, windowView))
            dialog.show()
        }
    }

    private fun showUserCard(windowView: GuildHallWindowView2) {
        // TextUtils.isEmpty treats null and "" alike, so a window without an occupant id shows no
        // card.
        if (!TextUtils.isEmpty(windowView.momoId)) {
            val momoId = windowView.momoId
            val builder = UserCardBuilder()
            builder.setMomoid(momoId)
            builder.setShowFollow(true)
            builder.setSrc("live_phone_star")
            builder.setFollowSrc("src_follow_user_profile")
            builder.setNick(windowView.getName())
            builder.setCardType(1002)
            EventCenter.post(ShowUserCardEvent(builder))
        }
    }

    private fun hasConferenceList(): Boolean {
        val conferenceList =
            presenter?.profileLink?.conference_data?.list
        // False when any link in the presenter chain is null. Otherwise the result of hasHallMc on
        // the conference list decides.
        return conferenceList != null && hasHallMc(conferenceList)
    }

    override fun onWindowClick(windowView: GuildHallWindowView2) {
        // Windows marked as outside slavers ignore taps entirely.
        if (windowView.entity?.isOutSideSlaver == true) return
        if (!windowView.hasMomoId()) when (role) {
            // A holder whose hall already has an MC and no ready link goes straight to the
            // invite-anchor page. Otherwise a menu is built: with no MC and a ready link it has
            // three entries, and with an MC and a ready link it has two.
            GuildHallRole.Holder -> if (hasConferenceList() && !isHallLink()) gotoInviteSlave()
            else {
                val actions = ArrayList<String>()
                if (!hasConferenceList()) actions.add(INVITE_HOST)
                actions.add(INVITE_SLAVE)
                if (isHallLink()) actions.add(INVITE_SLAVER)
                val activity = liveRoom?.liveActivity?.nomalActivity
                val listDialog = ListDialog(activity, actions)
                // InviteMenuListener indexes this same list, so the order entries are added here
                // decides which action each row runs.
                listDialog.setOnItemSelectedListener(
                    InviteMenuListener(
                        actions
                    )
                )
                listDialog.show()
            }
            GuildHallRole.HallOwner -> {
                // An owner gets a choice menu only when the link state is ready. In that branch
                // the repeated isHallLink check also passes, so the menu has two entries.
                if (!isHallLink()) gotoInviteSlave()
                else {
                    val actions = ArrayList<String>()
                    actions.add(INVITE_SLAVE)
                    if (isHallLink()) actions.add(INVITE_SLAVER)
                    val activity = liveRoom?.liveActivity?.nomalActivity
                    val listDialog = ListDialog(activity, actions)
                    listDialog.setOnItemSelectedListener(
                        InviteSlaveMenuListener(
                            actions
                        )
                    )
                    listDialog.show()
                }
            }
            GuildHallRole.Gamer -> {
                // Sends the window position plus one, and only while the link state is ready.
                // Gamers otherwise get nothing, and a null or other role also falls to the empty
                // branch.
                if (isHallLink()) CmpDispatcher.getInstance().sendEvent(
                    OnConnectMenuClickCmpEvent(windowView.position + 1)
                )
            }
            else -> {
            }
        } else {

            when (role) {
                GuildHallRole.Audience -> {
                    // An audience member sees the action menu only for their own window in hall
                    // mask mode. Every other occupied window shows the user card.
                    if (isHallLive() && AccountManager.getMomoId() == windowView.momoId) {
                        showWindowMenu(windowView)
                    } else showUserCard(windowView)
                }
                else -> showWindowMenu(windowView)
            }
            // For non-MC occupants, the connect flag is cleared unless this occupant is the star
            // currently selected in the product list, for example when the selected id is null and
            // the momoId is "a".
            if (!GuildHallHelper.isLinkRoleMc(windowView.entity)) {
                val momoId = windowView.momoId
                val selectId =
                    CmpDispatcher.getInstance().sendCall(GetProductListSelectStarIdCall()) as String?
                if (!TextUtils.equals(selectId, momoId)) presenter?.setConnectFlag(
                    momoId, false
                )
            }

        }
    }

    private fun showMemberMenu(showRemove: Boolean, momoId: String?) {
        // The popup is anchored to the holder's bullet list view and receives the full conference
        // list plus the room id for its edits.
        TagManagerPopup(liveRoom?.liveActivity?.nomalActivity).setData(
            presenter?.profileLink?.conference_data?.list,
            momoId,
            showRemove,
            liveRoom?.liveActivity?.liveData?.roomId
        ).show(presenter?.holderView?.bulletListView)
    }

    fun isHallLive(): Boolean {
        val roomProfile = liveRoom?.liveActivity
        // Goes by the mask-mode check, not by any live flag, and returns false when the live
        // activity is missing.
        return roomProfile != null && roomProfile.isHallMaskMode()
    }

    fun isHallLink(): Boolean {
        val roomProfile = liveRoom?.liveActivity
        return roomProfile != null && roomProfile.isGuildHallStateReady()
    }

    private fun gotoInviteSlave() {
        // Null when any part of the presenter config chain is missing, and it is passed to
        // InnerGoto in that case too.
        val inviteSlaveGoto =
            presenter?.guildHallData?.configData?.inviteSlaveGoto
        InnerGoto.execute(inviteSlaveGoto, ScreenUtils.getContext())
    }

    private class InviteSlaveMenuListener constructor(private val action: ArrayList<String>) :
        OnItemSelectedListener {
        override fun onItemSelected(position: Int) {
            // The position must fall within the list the dialog displayed, because entries are
            // looked up by index and then matched by label text.
            val text = action[position]
            if (TextUtils.equals(text, INVITE_SLAVE)) {
                //邀请主播
                GuildHallClicker3.gotoInviteSlave()
            } else if (TextUtils.equals(text, INVITE_SLAVER)) {
                //邀请连线
                val inviteAudienceGoto =
                    GuildHallClicker3.presenter?.guildHallData?.configData?.inviteAudienceGoto
                InnerGoto.execute(inviteAudienceGoto, ScreenUtils.getContext())
            }
        }

    }

    private class InviteMenuListener constructor(private val actions: ArrayList<String>) :
        OnItemSelectedListener {

        override fun onItemSelected(position: Int) {
            val text = actions[position]
            // Labels that match none of the three constants are ignored.
            if (TextUtils.equals(text, INVITE_HOST)) {
                //邀请主持人
                val inviteHostGoto =
                    GuildHallClicker3.presenter?.guildHallData?.configData?.inviteHostGoto
                InnerGoto.execute(inviteHostGoto, ScreenUtils.getContext())
            } else if (TextUtils.equals(text, INVITE_SLAVE)) {
                //邀请主播
                GuildHallClicker3.gotoInviteSlave()
            } else if (TextUtils.equals(text, INVITE_SLAVER)) {
                //邀请连线
                val inviteAudienceGoto =
                    GuildHallClicker3.presenter?.guildHallData?.configData?.inviteAudienceGoto
                InnerGoto.execute(inviteAudienceGoto, ScreenUtils.getContext())

            }
        }
    }

    /**
     * Only reports the tapped button to the auto tracker and takes no other action on the dialog.
     */
    private object DialogClickTracker : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            MomoAutoTrackerHelper.trackDialog(dialog, which)
        }
    }
}
