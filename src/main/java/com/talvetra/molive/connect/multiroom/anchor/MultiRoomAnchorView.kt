package com.talvetra.molive.connect.multiroom.anchor

import android.app.Activity
import android.graphics.Rect
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.IView
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionDeniedEvent
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionGrantedEvent

/**
 * [com.talvetra.molive.connect.multiroom.anchor] 的View层
 */
interface MultiRoomAnchorView : IView, BaseView {

    /**
     * 显示资料卡
     *
     * @param data 数据
     */
    fun showLinkProfile(data: RoomProfile.DataEntity?)

    /**
     * 显示资料卡
     *
     * @param data 数据
     */
    fun showLinkProfile(data: RoomProfileLink.DataEntity?)

    /**
     * 权限拒绝
     *
     * @param event 通知事件
     */
    fun onPermissionDenied(event: OnActivityPermissionDeniedEvent) {
    }

    /**
     * 权限通过
     *
     * @param event 通知事件
     */
    fun onPermissionGranted(event: OnActivityPermissionGrantedEvent) {
    }

    /**
     * 显示选中的主播
     *
     * @param starId 选中主播的id
     */
    fun showSelectedStar(starId: String?)

    /**
     * 更新副房间状态
     *
     * @param momoid    主播的用户id
     */
    fun updateSlaveStatus(momoid: String?, count: Int, connectId: Boolean)

    /**
     * 更新主播热度
     *
     * @param starid 主播id
     * @param thumbs 热度
     */
    fun updateStarThumbs(starid: String?, thumbs: Long)

    /**
     * 连麦模式改变
     */
    fun onLinkModeChanged(mode: Int)

    /**
     * 隐藏连麦的面板
     */
    fun hideLinkPanel()

    /**
     * 更新副房间的热度
     *
     * @param momoid momoid
     * @param thumbs 热度值
     */
    fun updateSlaveThumbs(momoid: String?, thumbs: Long)

    /**
     * 设置link的状态
     *
     * @param type 类型
     */
    fun setLinkState(type: Int)

    /**
     * 退出连麦状态
     *
     * @param reason 原因
     */
    fun onLinkExit(reason: Int)

    /**
     * 处理Activity的暂停
     */
    fun onActivityPause()

    /**
     * Counterpart of onActivityPause; the component forwards OnActivityResumeEvent here only while
     * a view is present.
     */
    fun onActivityResume()

    /**
     * 显示连麦的面板
     */
    fun showLinkPanel()

    /**
     * Reports whether the link panel is currently shown; showLinkPanel and hideLinkPanel are
     * driven by the component's attach and detach.
     */
    fun isLinkShowing(): Boolean

    /**
     * The component builds this view before attaching it, so implementations are expected to
     * return a live Activity rather than null.
     */
    fun getActivity(): Activity?
    /**
     * Frees resources held for the link session; resetLinkView finishes the room's activity.
     */
    fun releaseLinkResources()
    fun resetLinkView()

    /**
     * 获取连麦时聊天窗口的坐标
     */
    fun getLinkChatRect(): Rect?
}
