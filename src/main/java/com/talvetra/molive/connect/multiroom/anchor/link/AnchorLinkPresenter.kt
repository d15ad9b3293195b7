/*
 * Drives the windows of an anchor's multi-room link and turns taps on them into actions. Window
 * items come from the adapter given to setLinkAdapter, which getWindowViews hands to the base
 * presenter. A tap on the anchor's own window opens a list dialog of manage actions. The chosen
 * label goes through handleManageAction to the StatusCallback given to setWindowViewListener, so
 * most actions do nothing until that listener is set. Mute state and speaking time that arrive for
 * a user id are applied to the window found for that id.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.multiroom.base.MultiRoomPkPresenter2
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.connect.multiroom.views.MultiRoomWindowView
import com.talvetra.molive.connect.multiroom.views.StatusCallback
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.dialog.ListDialog
import com.talvetra.molive.gui.common.view.dialog.OnItemSelectedListener
import com.talvetra.molive.sdk.R

class AnchorLinkPresenter(mLiveActivity: ILiveActivity,
                          private val player: DecoratePlayer?,
                          mPhoneLiveViewHolder: PhoneLiveViewHolder,
                          windowContainerView: WindowContainerView)
    : MultiRoomPkPresenter2(mLiveActivity, mPhoneLiveViewHolder, windowContainerView, true) {

    private var linkAdapter: ConferenceWindowAdapter? = null
    private var windowViewListener: StatusCallback? = null

    override fun onAttach() {
        super.onAttach()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /** The room went to the background: the windows keep their state. */
    fun onPause() {
    }

    /** The room came back: the windows show the state they kept. */
    fun onResume() {
    }

    fun setMenuQuitListener(listener: View.OnClickListener?) {
        phoneLiveViewHolder.menuQuit.setOnClickListener(listener)
    }

    fun setLinkAdapter(adapter: ConferenceWindowAdapter?) {
        linkAdapter = adapter
    }

    override fun onWindowClick(window: MultiRoomWindowView) {
        super.onWindowClick(window)
        // The manage menu opens only when this side is the anchor and the window belongs to the
        // logged-in account; every other tap shows the user card.
        if (isAnchor && TextUtils.equals(AccountManager.getMomoId(), window.getMomoId())) {
            showManageMenu(window)
        } else {
            showUserCard(window)
        }
    }

    fun setWindowViewListener(listener: StatusCallback) {
        this.windowViewListener = listener
    }

    fun muteSpeaker(momoId: String?, state: Int){
        // A null or empty id skips both the window update and the trace; a known id with no window
        // still reports the trace.
        if (!TextUtils.isEmpty(momoId)) {
            val windowView = findWindowByMomoId(momoId!!)
            if (windowView != null) {
                windowView!!.setMuteState(state)
            }
            TraceReporter.traceNumberOnly("slaveMuteSuccess", state)
        }
    }

    fun updateSpeakerTime(momoId: String?, timestamp: Long) = updateWindowTimestamp(momoId, timestamp)

    fun handleManageAction(action : String?, view : MultiRoomWindowView){
        val momoId = view.getMomoId()
        // Matches the exact label text built in showManageMenu, so both places must change
        // together; mute and unmute share one callback method and differ only by its flag.
        when (action) {
            "关闭房间" -> windowViewListener?.onStatus(momoId)
            "下线" -> windowViewListener?.onMessage(momoId)
            "换班" -> windowViewListener?.onError(momoId)
            "静音" -> windowViewListener?.onMessageWithFlag(momoId, true)
            "取消静音" -> if (view.mute == 1) {
                ToastUtils.show(R.string.hani_pk_cant_mute_self)
                return
            } else {
                windowViewListener?.onMessageWithFlag(momoId, false)
            }
        }

    }

    fun showManageMenu(window: MultiRoomWindowView) {
        val manageList = ArrayList<String>()
        // The first entry follows the current mute state; e.g. a muted window where isShift is
        // true and isCloseRoom is false lists 取消静音, 下线, 换班.
        val muteAction = if (ConnectUtils.isMuted(window.mute)) "取消静音" else "静音"
        manageList.addAll(listOf(muteAction, "下线"))
        if (window.isShift()) {
            manageList.add("换班")
        }
        if (window.isCloseRoom()) {
            manageList.add("关闭房间")
        }
        if (manageList.size > 0) {
            val manageDialog = ListDialog(liveActivity.getLiveContext(), manageList)
            manageDialog.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    // The index maps back into the same list, so the text shown is exactly what
                    // handleManageAction matches.
                    val action = manageList[index]
                    handleManageAction(action, window)
                    manageDialog.dismiss()
                }
            })
            manageDialog.show()
        }
    }

    /**
     * Null until an adapter is set.
     */
    override fun getWindowViews(): SparseArray<LinkWindowItem>? = linkAdapter?.getWindowItems()

}
