/*
 * Builds the guild hall management menu row. It lazily creates four child window views (link
 * management, mode switch, random seat and PK entry), inserts them into the inflated row once, and
 * wires their clicks from server config. Most clicks open a goto link, but the mode switch takes
 * the user through a list dialog, a confirm dialog or both before passing the chosen type to the
 * caller's callback. The hideControls flag is shared by setControlsHidden and bindMenuData, so
 * hidden controls stay hidden after a rebind. updateLinkManager does nothing until the link
 * manager view has been created through linkManagerView.
 */
package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.AppManager
import com.talvetra.molive.api.beans.GuildHallConfigData
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.common.isHost
import com.talvetra.molive.connect.guildhall2.common.GuildHallState
import com.talvetra.molive.connect.window.AbsWindowView
import com.talvetra.molive.connect.window.WindowViewFactory
import com.talvetra.molive.foundation.eventcenter.event.GetProfileLinkCall
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.gui.common.view.dialog.ListDialog
import com.talvetra.molive.gui.common.view.dialog.OnItemSelectedListener
import com.talvetra.molive.sdk.R

/**
 * 公会大厅管理菜单 - 父容器
 * 承载：连麦管理、切换模式、随机上麦、PK 入口
 */
class GuildHallMenuParentView(context: Context) : AbsWindowView(context) {

    var llRoot: LinearLayout? = null
    private var switchModeView: GuildHallSwitchModeView? = null
    private var interactivePKView: GuildHallInteractivePkView? = null
    private var randomSeatView: GuildHallRandomSeatView? = null
    /**
     * Backing field for linkManagerView, which stays null until that getter runs.
     */
    var mLinkManageView: GuildHallManageView? = null

    /**
     * Lets addViewsToParent insert the children at most once, because a View that already has a
     * parent cannot be added again.
     */
    private var viewsAdded = false
    /**
     * Kept so that bindMenuData leaves the switch and PK entries hidden even when config would
     * show them.
     */
    private var hideControls = false

    override fun getWindowType(): Int = 125

    init {
        inflate(context, R.layout.hani_guild_hall_manage_parent_layout, this)
        llRoot = findViewById(R.id.ll_root)
    }

    val linkManagerView: GuildHallManageView?
        get() {
            if (mLinkManageView == null) {
                // The cast throws if the factory returns anything other than a GuildHallManageView
                // for this id.
                mLinkManageView = WindowViewFactory.createWindowView(113) as GuildHallManageView
            }
            return mLinkManageView
        }

    fun getRandomSeatView(): GuildHallRandomSeatView {
        if (randomSeatView == null) {
            // Unlike the other children, this one is built directly with ScreenUtils' context
            // instead of through the window factory.
            randomSeatView = GuildHallRandomSeatView(ScreenUtils.getContext())
        }
        return randomSeatView!!
    }

    fun getParentView(): ViewGroup? = llRoot

    fun getSwitchModeView(): GuildHallSwitchModeView {
        if (switchModeView == null) {
            switchModeView = WindowViewFactory.createWindowView(125) as GuildHallSwitchModeView
        }
        return switchModeView!!
    }

    fun getInteractivePKView(): GuildHallInteractivePkView {
        if (interactivePKView == null) {
            interactivePKView = WindowViewFactory.createWindowView(126) as GuildHallInteractivePkView
        }
        return interactivePKView!!
    }

    fun updateLinkManager(type: Int, momoIds: List<String>, activity: ILiveActivity?) {
        // Uses the backing field, so applicants are dropped, not queued, if the view was never
        // created.
        mLinkManageView?.showApplicants(type, momoIds, activity)
    }

    /**
     * Only the switch and PK entries follow this flag. Views not created yet are skipped here but
     * pick up the flag in bindMenuData.
     */
    fun setControlsHidden(hidden: Boolean) {
        hideControls = hidden
        switchModeView?.visibility = if (hidden) View.GONE else View.VISIBLE
        interactivePKView?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    fun bindMenuData(
        isHost: Boolean,
        data: GuildHallConfigData?,
        onSwitchClick: (Int) -> Unit
    ) {
        // Null config returns before any listener or visibility is set, so the previous binding
        // stays in place.
        val d = data ?: return
        linkManagerView?.setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            InnerGoto.execute(d.waitListGoto, ScreenUtils.getContext())
        }
        // A missing flag counts as 0, so the switch shows only when the flag is exactly 1 and
        // controls are not hidden.
        val switchVisibility = d.windowSettingSwitch ?: 0
        getSwitchModeView().visibility = if (switchVisibility == 1 && !hideControls) View.VISIBLE else View.GONE
        getSwitchModeView().setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            // Dialogs need an Activity context, so the click does nothing when there is no current
            // activity.
            val activity = AppManager.getInstance().currentActivity ?: return@setOnClickListener
            // The full mode list is offered only when isPerformOpen is 1 and fewer than five
            // non-host guests are linked. Otherwise a single fixed target is confirmed.
            if (d.isPerformOpen == 1 && isConferenceUnderLimit()) {
                // The mode type is the tens part of the state value, so a state of 23 gives 2, and
                // that type is left out of the list.
                val type = GuildHallState.value / 10
                showOtherModes(activity, type) { newType ->
                    onSwitchClick.invoke(newType)
                }
            } else {
                // If isSupportedLinkType accepts the current state, the target is typeOne labelled
                // grid mode; otherwise it is typeTwo labelled speech mode. The pair carries both
                // type and label to the confirm dialog.
                val type = if (GuildHallHelper.instance.isSupportedLinkType(GuildHallState.value)) {
                    GuildHallHelper.instance.typeOne to "宫格模式"
                } else {
                    GuildHallHelper.instance.typeTwo to "演讲模式"
                }
                showSwitchConfirm(
                    activity,
                    type.second,
                    type.first
                ) { newType -> onSwitchClick.invoke(newType) }
            }
        }

        // Random seat visibility depends only on isHost and ignores hideControls.
        getRandomSeatView().visibility = if (isHost) View.VISIBLE else View.GONE
        getRandomSeatView().setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            InnerGoto.execute(d.randomSeatGoto, ScreenUtils.getContext())
        }

        // Same rule as the switch: shown only when showPKEnter is 1 and controls are not hidden.
        val switchPKVisibility = d.showPKEnter ?: 0
        getInteractivePKView().visibility = if (switchPKVisibility == 1 && !hideControls) View.VISIBLE else View.GONE
        getInteractivePKView().setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            InnerGoto.execute(d.pkEnterGoto, ScreenUtils.getContext())
        }
    }

    /**
     * Shared cancel handler that only records the dialog click, so cancelling never reaches the
     * switch callback.
     */
    private object DialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            MomoAutoTrackerHelper.trackDialog(dialog, which)
        }
    }

    private fun showOtherModes(context: Context, exclude: Int, listener: (Int) -> Unit) {
        // linkedMapOf keeps insertion order and filterValues preserves it, so names[i] and
        // values[i] describe the same mode. For example, excluding typeTwo leaves grid then
        // performance, and index 1 yields typeThree. If exclude matches no type, all three are
        // listed.
        val modes = linkedMapOf(
            "宫格模式" to GuildHallHelper.instance.typeOne,
            "演讲模式" to GuildHallHelper.instance.typeTwo,
            "表演模式" to GuildHallHelper.instance.typeThree
        ).filterValues { it != exclude }
        val names = modes.keys.toList()
        val values = modes.values.toList()
        ListDialog(context, names).apply {
            setOnItemSelectedListener(OnItemSelectedListener { index ->
                showSwitchConfirm(context, names[index], values[index], listener)
            })
            show()
        }
    }

    private fun showSwitchConfirm(context: Context, labelName: String, type: Int, listener: (Int) -> Unit) {
        ConfirmDialog2.create(
            context,
            "提示",
            "确认要切换到${labelName}?",
            "我再想想",
            "确认",
            DialogClickListener,
            DialogInterface.OnClickListener { d, w ->
                MomoAutoTrackerHelper.trackDialog(d, w)
                // Only the confirm button reports the new type.
                listener.invoke(type)
            }
        ).show()
    }

    private fun isConferenceUnderLimit(): Boolean {
        // Asks the component dispatcher for the room's link profile. A missing profile, or a
        // missing or empty conference list, counts as under the limit.
        val entity = CmpDispatcher.getInstance().sendCall(GetProfileLinkCall()) as RoomProfileLink.DataEntity?
            ?: return true
        val conference = entity.conference_data?.list ?: return true
        if (conference.size == 0) {
            return true
        }
        var limit = 0
        // Counts linked guests, meaning non-host entries that carry a momoid; entries with an
        // empty id are ignored.
        conference.forEach {
            if (!it.isHost()) {
                if (!TextUtils.isEmpty(it.momoid)) {
                    limit++
                }
            }
        }
        // Example: a host plus four guests with ids gives 4, which is under the limit. A fifth
        // guest makes 5, and the switch falls back to the single-target confirm.
        return limit < 5
    }
    
    fun addViewsToParent() {
        if (!viewsAdded) {
            // The flag is set before adding, so a later call adds nothing even if the parent was
            // null this time.
            viewsAdded = true
            
            // 添加连麦管理视图
            linkManagerView?.let { view ->
                val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(25f))
                // Every child gets the same slot: wrap-content width, 25dp height and a 6dp right
                // margin. The insertion order sets their order in llRoot.
                params.rightMargin = ScreenUtils.dpToPx(6f)
                getParentView()?.addView(view, params)
            }
            
            // 添加切换模式视图
            getSwitchModeView().let { view ->
                val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(25f))
                params.rightMargin = ScreenUtils.dpToPx(6f)
                getParentView()?.addView(view, params)
            }
            
            // 添加随机上麦视图
            getRandomSeatView().let { view ->
                val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(25f))
                params.rightMargin = ScreenUtils.dpToPx(6f)
                getParentView()?.addView(view, params)
            }
            
            // 添加交互PK视图
            getInteractivePKView().let { view ->
                val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(25f))
                params.rightMargin = ScreenUtils.dpToPx(6f)
                getParentView()?.addView(view, params)
            }
        }
    }
}
