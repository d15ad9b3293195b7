/*
 * Turns clicks on guild-hall connect windows into role-specific pop-up menus and carries out the
 * menu item the user picks. This object is a singleton, so its role, live room, callback and
 * controller are shared state that other code must set before clicks arrive; while any of them is
 * null, the calls that depend on them do nothing. Each window click first refreshes the conference
 * view model and then picks the invite, guest or host menu. A chosen label is passed back to
 * onMenuAction, which forwards the action to the callback or controller or posts a battle-mute
 * event and updates the seat windows.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.text.TextUtils
import com.talvetra.molive.AppManager
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.guildhall.common.getPositionIndex
import com.talvetra.molive.connect.guildhall.common.hasHallMc
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.views.TagManagerPopup
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.state.ConferenceViewModel
import com.talvetra.molive.connect.guildhall2.utils.getConferenceViewModel
import com.talvetra.molive.connect.guildhall2.utils.isAnonymous
import com.talvetra.molive.connect.guildhall2.utils.isHallMaskMode
import com.talvetra.molive.connect.guildhall2.utils.getExtJson
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarIdCall
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent
import com.talvetra.molive.foundation.eventcenter.event.social.guildhall.GuildHallBattleMuteEvent
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.gui.common.view.dialog.ListDialog
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder
import com.talvetra.molive.livesdk.room.LiveRoomHolder

object GuildHallClicker : ConnectActionListener {

    /**
     * Returns the object itself, so callers can use the instance-style access that Java code
     * expects.
     */
    val instance get() = this

    /**
     * Room holder used to reach the activity for dialogs, the mask-mode check and the view model;
     * all of these come out null while it is unset.
     */
    var liveRoom: LiveRoomHolder? = null

    /**
     * Role of the current viewer; when it is null, every menu builder returns without showing
     * anything.
     */
    var role: GuildHallRole? = null

    /**
     * Receives the per-window actions such as card, gift, close, mute and score clear; the menu
     * actions tied to it do nothing while it is null.
     */
    var callback: BaseWindowClicker<GuildHallWindowView2>? = null

    var connectController: GuildHallConnectController? = null

    /**
     * Set again on every window click, so onMenuAction and the mute loops work with the view model
     * fetched at the last click.
     */
    private var conferenceViewModel: ConferenceViewModel? = null

    override fun onWindowClick(windowView: GuildHallWindowView2) {
        conferenceViewModel = liveRoom?.liveActivity?.getConferenceViewModel()
        handleItemClick(windowView)
        val momoId = windowView.momoId

        // Asks the component dispatcher for the star id currently selected in the product list.
        // Whenever that id differs from the clicked window's id, including when the call returns
        // null for a window that has an id, the connect flag for that window is cleared; for
        // example, selected "A" and clicked "B" calls setConnectFlag("B", false).
        var id = CmpDispatcher.getInstance().sendCall(GetProductListSelectStarIdCall()) as String?
        if (id != momoId) {
            connectController?.setConnectFlag(momoId, false)
        }
    }

    private fun handleItemClick(windowView: GuildHallWindowView2) {
        val data = windowView.entity
        // True only when the window's ext JSON has a hallId key; only those windows are checked
        // against the conference list below.
        val itemInHall = data?.extJson.getExtJson().has("hallId")
        // stays true unless the window belongs to a hall and its user is in the conference list
        var itemInflate = true

        if (itemInHall) {
            val confItems = conferenceViewModel?.confItems
            if (confItems != null) {
                for (item in confItems) {
                    if (item.momoid == windowView.momoId) {
                        itemInflate = false
                    }
                }
            }
        }

        // Empty window: the invite menu, and only while itemInflate stays true. Occupied window:
        // the guest menu while itemInflate is true, or the host menu when a hall window's user is
        // found in confItems.
        if (windowView.entity == null) {
            if (itemInflate) {
                showInviteMenu()
            }
        } else {
            if (itemInflate) {
                showGuestMenu(windowView)
            } else {
                showHostMenu(windowView)
            }
        }
    }

    private fun showInviteMenu() {
        val listDialog: ListDialog
        // Only HallOwner and Holder get an invite action; every other role, or a null role, shows
        // nothing.
        val role = this.role ?: return
        when (role) {
            GuildHallRole.HallOwner -> {
                // A hall owner whose conference list has no hall MC can choose between the two
                // invite targets; otherwise they go straight to the slave-invite goto from the
                // config data.
                val hasOwner = hasHallMc(connectController?.profileLink?.conference_data?.list)
                if (!hasOwner) {
                    listDialog = ListDialog(liveRoom?.liveActivity?.nomalActivity, listOf("邀请主持人", "邀请主播"))
                    listDialog.setOnItemSelectedListener(InviteGotoItemListener)
                    listDialog.show()
                } else {
                    openInviteSlaveGoto()
                }
            }
            GuildHallRole.Holder -> openInviteSlaveGoto()
            else -> {
            }
        }
    }

    fun openInviteSlaveGoto() {
        val goto = connectController?.guildHallData?.configData?.inviteSlaveGoto
        InnerGoto.execute(goto, ScreenUtils.getContext())
    }

    private fun showHostMenu(window: GuildHallWindowView2) {
        val role = this.role ?: return
        when (role) {
            GuildHallRole.HallOwner, GuildHallRole.Holder -> {
                // Each label reflects the current state. A mode of 1 offers to unmute the other
                // side's host, and a count of 1 offers to unmute the other anchors. A null view
                // model yields null values, so the "mute" labels are shown.
                val mode = conferenceViewModel?.mode
                val mutePick = if (mode == 1) "取消静音对方主持" else "静音对方主持"
                val count = conferenceViewModel?.count
                val guestPick = if (count == 1) "取消静音对方主持外主播" else "静音对方主持外主播"
                showPickDialog(mutableListOf(mutePick, guestPick, "查看资料卡"), window)
            }
            GuildHallRole.GUEST -> showUserCardWithFollow(window)
            GuildHallRole.Audience -> showUserCard(window)
            else -> {
            }
        }
    }

    private fun showGuestMenu(window: GuildHallWindowView2) {
        val role = this.role ?: return
        when (role) {
            GuildHallRole.HallOwner, GuildHallRole.Holder -> {
                // The first item switches between mute and unmute based on the window's current
                // mute type, so the label picked later maps to toggleMute code 2 or 3.
                val muted = ConnectUtils.isMuted(window.muteType)
                val muteItem = if (muted) "取消静音" else "静音"
                val pickList = mutableListOf(muteItem, "送礼", "结束联屏", "查看资料卡")
                showPickDialog(pickList, window)
            }
            GuildHallRole.GUEST -> showUserCard(window)
            GuildHallRole.Audience -> {
                val muted = ConnectUtils.isMuted(window.muteType)
                val muteItem = if (muted) "取消静音" else "静音"
                // An audience member gets the full control list only on their own window; on other
                // windows they get just gift and profile card.
                val pickList = if (window.entity?.momoid == AccountManager.getMomoId()) {
                    mutableListOf(muteItem, "送礼", "结束联屏", "查看资料卡")
                } else {
                    mutableListOf("送礼", "查看资料卡")
                }

                // In mask mode, and only on the viewer's own window, an anonymity toggle goes in
                // at index 0. For example, if the user is muted and anonymous, the list becomes
                // "关闭匿名", "取消静音", "送礼", "结束联屏", "查看资料卡".
                if (liveRoom?.liveActivity.isHallMaskMode()) {
                    if (window.entity?.momoid == AccountManager.getMomoId()) {
                        if (window.entity.isAnonymous()) {
                            pickList.add(0, "关闭匿名")
                        } else {
                            pickList.add(0, "开启匿名")
                        }
                    }
                }
                showPickDialog(pickList, window)
            }
            else -> {
            }
        }
    }

    private fun showPickDialog(pickList: List<String>, window: GuildHallWindowView2) {
        val listDialog = ListDialog(liveRoom?.liveActivity?.nomalActivity, pickList)
        // The selected index is mapped back to its label text, so each menu string must match a
        // when-branch in onMenuAction exactly, or the pick does nothing.
        listDialog.setOnItemSelectedListener { index ->
            onMenuAction(pickList[index], window)
            listDialog.dismiss()
        }
        listDialog.show()
    }

    /**
     * Builds the standard profile card with card type 1002 and posts it through the event center;
     * a window with an empty momoId shows nothing.
     */
    private fun showUserCard(window: GuildHallWindowView2) {
        val mMomoId = window.momoId
        if (!TextUtils.isEmpty(mMomoId)) {
            val builder = UserCardBuilder()
            builder.setMomoid(mMomoId)
            builder.setShowFollow(true)
            builder.setSrc("live_phone_star")
            builder.setSourceTag("src_follow_user_profile")
            builder.setNick(window.getName())
            builder.setCardType(1002)
            EventCenter.post(ShowUserCardEvent(builder))
        }
    }

    /**
     * Same card as showUserCard but with the gift entry turned on; guests use it when they click a
     * host window.
     */
    private fun showUserCardWithFollow(window: GuildHallWindowView2) {
        val mMomoId = window.momoId
        if (!TextUtils.isEmpty(mMomoId)) {
            val builder = UserCardBuilder()
            builder.setMomoid(mMomoId)
            builder.setShowFollow(true)
            builder.setSrc("live_phone_star")
            builder.setSourceTag("src_follow_user_profile")
            builder.setNick(window.getName())
            builder.setCardType(1002)
            builder.setShowGift(true)
            EventCenter.post(ShowUserCardEvent(builder))
        }
    }

    /**
     * The hallId is read from the clicked window's ext JSON and goes into every battle-mute event,
     * whatever seat the loops later change.
     */
    fun onMenuAction(action: String?, windowView: GuildHallWindowView2) {
        val momoId = windowView.momoId
        val ext = windowView.entity?.extJson
        val hallId = ext.getExtJson().optString("hallId")
        // Actions are matched by label text. Unknown labels fall through with no effect, and
        // toggleMute gets 2 to unmute and 3 to mute.
        when (action) {
            "查看资料卡" -> callback?.showCard(windowView, momoId)
            "切换大图" -> {
                if (momoId != null) {
                    // The position-index entry supplies the second id; if it is missing, an empty
                    // string is passed to setConnectText.
                    val realUserInfo = connectController?.profileLink?.getPositionIndex()
                    val realMomoId = realUserInfo?.momoid ?: ""
                    connectController?.setConnectText(momoId, realMomoId)
                }
            }
            "送礼" -> callback?.sendMessage(windowView, momoId)
            "下线", "结束联屏" -> callback?.closeConnection(momoId)
            "取消静音" -> callback?.toggleMute(windowView, momoId, 2)
            "静音" -> callback?.toggleMute(windowView, momoId, 3)
            "标签修改" -> {
                // Tag editing is open to HallOwner and Holder on any window, or to anyone on their
                // own window.
                if (momoId != null && (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder || TextUtils.equals(
                        windowView.momoId, AccountManager.getMomoId()
                    ))
                ) {
                    // Managers pass false and a non-manager editing their own tags passes true,
                    // and this flag reaches the popup as isManaging.
                    val enable = !(role == GuildHallRole.HallOwner || role == GuildHallRole.Holder)
                    showTagPopup(enable, momoId)
                }
            }
            "开启匿名" -> {
                val dialog = ConfirmDialog2.create(
                    windowView.context,
                    "开启匿名", "取消", "确认",
                    { dialogInterface, _ -> dialogInterface.dismiss() },
                    { dialogInterface, _ -> dialogInterface.dismiss() }
                )
                dialog.show()
            }
            "关闭匿名" -> {
                val dialog = ConfirmDialog2.create(
                    windowView.context,
                    "关闭匿名", "取消", "确认",
                    { dialogInterface, _ -> dialogInterface.dismiss() },
                    { dialogInterface, _ -> dialogInterface.dismiss() }
                )
                dialog.show()
            }
            "取消静音对方主持" -> {
                // hostMute 2 lifts the mute on the other side's hosts; matching seats get mute
                // layout 0. The event is posted before the local layouts change.
                EventCenter.post(GuildHallBattleMuteEvent(hallId, hostMute = 2))
                // Every seat is checked against every conference item, and a seat whose ext-JSON
                // hallId equals an item's roomid is updated; a seat that matches several items is
                // set once per match.
                val seats = connectController?.connectSeats
                if (seats != null) {
                    for (index in 0 until seats.size()) {
                        val jankWindow = seats.valueAt(index)
                        conferenceViewModel?.confItems?.forEach { confItem ->
                            val itemHallId = jankWindow.entity?.extJson.getExtJson().optString("hallId")
                            if (itemHallId == confItem.roomid) {
                                jankWindow.setCrossServerMute(false)
                            }
                        }
                    }
                }
            }
            "静音对方主持" -> {
                // hostMute 1 mutes the other side's hosts, and matching seats get mute layout 1.
                EventCenter.post(GuildHallBattleMuteEvent(hallId, hostMute = 1))
                val seats = connectController?.connectSeats
                if (seats != null) {
                    for (index in 0 until seats.size()) {
                        val jankWindow = seats.valueAt(index)
                        conferenceViewModel?.confItems?.forEach { confItem ->
                            val itemHallId = jankWindow.entity?.extJson.getExtJson().optString("hallId")
                            if (itemHallId == confItem.roomid) {
                                jankWindow.setCrossServerMute(true)
                            }
                        }
                    }
                }
            }
            "静音对方主持外主播" -> {
                // Anchor muting matches seats by momoid rather than by hall id. anchorMute 1 mutes
                // and shows layout 1.
                EventCenter.post(GuildHallBattleMuteEvent(hallId, anchorMute = 1))
                // Unlike the host-mute branches, anchor muting matches seats where the conference
                // item's momoid equals the seat's momoId.
                val seats = connectController?.connectSeats
                if (seats != null) {
                    for (index in 0 until seats.size()) {
                        val jankWindow = seats.valueAt(index)
                        conferenceViewModel?.confItems?.forEach { confItem ->
                            if (confItem.momoid == jankWindow.momoId) {
                                jankWindow.setCrossServerMute(true)
                            }
                        }
                    }
                }
            }
            "取消静音对方主持外主播" -> {
                // anchorMute 2 unmutes the anchors, and matching seats go back to layout 0.
                EventCenter.post(GuildHallBattleMuteEvent(hallId, anchorMute = 2))
                val seats = connectController?.connectSeats
                if (seats != null) {
                    for (index in 0 until seats.size()) {
                        val jankWindow = seats.valueAt(index)
                        conferenceViewModel?.confItems?.forEach { confItem ->
                            if (confItem.momoid == jankWindow.momoId) {
                                jankWindow.setCrossServerMute(false)
                            }
                        }
                    }
                }
            }
            "星光清零" -> callback?.clearGuestScore(windowView, momoId)
        }
    }

    private fun showTagPopup(isManaging: Boolean, momoId: String) {
        val tagPopup = TagManagerPopup(liveRoom?.liveActivity?.nomalActivity)
        // The popup gets the conference list, the target id, the flag and the room id, and it is
        // anchored to the holder view's bullet list; when any part of that chain is null, a null
        // value is passed.
        val params = tagPopup.setData(connectController?.profileLink?.conference_data?.list, momoId, isManaging, liveRoom?.liveActivity?.liveData?.roomId)
        params.show(connectController?.holderView?.bulletListView)
    }

    /**
     * Only an occupied window that does not belong to the current user is handed to putConnect,
     * using the momoId argument rather than the entity's id.
     */
    override fun onSwitchClick(momoId: String, encryptId: String, windowView: GuildHallWindowView2) {
        if (windowView.entity != null) {
            val realId = windowView.entity?.momoid
            if (realId != AccountManager.getMomoId()) {
                connectController?.putConnect(momoId, windowView)
            }
        }
    }

    /**
     * A tag click on an occupied window goes through the full window-click path, which includes
     * the selected-star check.
     */
    override fun onTagClick(momoId: String, encryptId: String, windowView: GuildHallWindowView2) {
        if (windowView.entity != null) {
            onWindowClick(windowView)
        }

    }

    /**
     * For hall owners and holders, this does the same as the "切换大图" menu action: it sets the
     * connect text from the position-index id, or from an empty string when there is no entry.
     */
    override fun onFollowClick(momoId: String, encryptId: String, windowView: GuildHallWindowView2) {
        if (windowView.entity != null) {
            if (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder) {
                val real = connectController?.profileLink?.getPositionIndex()
                val realMomoId = real?.momoid ?: ""
                connectController?.setConnectText(momoId, realMomoId)
            }
        }
    }

    override fun onMuteCrossServerClick(momoId: String, encryptId: String, windowView: GuildHallWindowView2) {
    }
}
