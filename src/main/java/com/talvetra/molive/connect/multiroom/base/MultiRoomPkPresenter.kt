/*
 * Presenter that keeps multi-room PK and content-activity PK state and pushes it to a
 * MultiRoomPkView, both from HTTP requests and from event messages. attachView registers the three
 * event subscribers and detachView unregisters them, and each request is tied to this presenter
 * through holdBy. loadMultiPkInfo always chains into loadContentActivityPkInfo when it finishes,
 * whether the first request succeeded or failed. The callbacks and subscribers share multiPkInfo,
 * contentActivityPkInfo and currentPkId, and the content-activity subscriber uses currentPkId to
 * choose between updating the stored data and reparsing it.
 */
package com.talvetra.molive.connect.multiroom.base

import com.talvetra.molive.api.MultiRoomReportPickStarRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.RoomContentActivityPkInfoRequest
import com.talvetra.molive.api.RoomMultiPkInfoRequest
import com.talvetra.molive.api.beans.RoomContentActivityPKInfo
import com.talvetra.molive.api.beans.RoomMultiPKInfo
import com.talvetra.molive.common.mvp.BasePresenter
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.connect.multiroom.pk.PkInfoConverter
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.foundation.eventcenter.eventpb.PbContentActivityPkInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbMultiPkInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStartMultiPkLinkSuccess
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder
import com.talvetra.molive.foundation.util.ScreenUtils

class MultiRoomPkPresenter : BasePresenter<MultiRoomPkView>(), LifeHoldable {
    /**
     * Moved to attached in attachView and to detached in detachView, alongside the subscriber
     * registration.
     */
    private val lifeHolder = LifecycleHolder()

    override fun getLifeHolder(): LifecycleHolder = lifeHolder

    /**
     * Both fields start as empty beans rather than null, so the subscribers can read and assign
     * .data before any request has returned.
     */
    private var multiPkInfo: RoomMultiPKInfo = RoomMultiPKInfo()
    private var contentActivityPkInfo: RoomContentActivityPKInfo = RoomContentActivityPKInfo()

    /**
     * 保存当前显示的contentActivityPk的id，用于判断新收的ContentActivityPkInfo的pk类型是否为相同的PK类型
     */
    private var currentPkId = ""

    /**
     * Only the content-activity state is cleared, so the next content-activity event is treated as
     * a new PK. multiPkInfo is kept.
     */
    fun reset() {
        contentActivityPkInfo = RoomContentActivityPKInfo()
        currentPkId = ""
    }

    override fun attachView(view: BaseView?) {
        super.attachView(view)
        lifeHolder.onAttach()
        startPkSubscriber.register()
        multiPkSubscriber.register()
        contentActivitySubscriber.register()
    }

    fun loadMultiPkInfo(roomId: String?, userId: String?) {
        RoomMultiPkInfoRequest(roomId, userId)
            .holdBy(this)
            .postHeadSafe(object : ResponseCallback<RoomMultiPKInfo>() {
                override fun onSuccess(bean: RoomMultiPKInfo?) {
                    super.onSuccess(bean)
                    // A missing bean or data is ignored here, unlike refreshMultiPkInfo, which
                    // reports it through onMultiPkEmpty.
                    if (bean == null || bean.data == null) return
                    multiPkInfo = bean
                    PkInfoConverter.applyMultiPkResult(multiPkInfo.data)
                    // The data is stored and converted even when userInfo is empty, but the view
                    // is only told when there are PK users.
                    if (!ScreenUtils.isEmpty(multiPkInfo.data.userInfo)) {
                        view?.refreshPkUsers()
                        view?.updateMultiPk(multiPkInfo)
                    }
                }

                override fun onError(ec: Int, em: String) {
                    super.onError(ec, em)
                    TraceReporter.traceTypedDetail("MultiPkInfo", "/javabiz/room/multi/api/pk/full;ec:$ec;em:$em", ec, em, "init")
                }

                override fun onFinish() {
                    super.onFinish()
                    // Placed in onFinish so the content-activity query runs after success or
                    // error. It passes an empty userId rather than the one given.
                    loadContentActivityPkInfo(roomId, "")
                }
            })
    }

    fun loadContentActivityPkInfo(roomId: String?, userId: String?) {
        RoomContentActivityPkInfoRequest(roomId, userId)
            .holdBy(this)
            .postHeadSafe(object : ResponseCallback<RoomContentActivityPKInfo>() {
                override fun onSuccess(bean: RoomContentActivityPKInfo?) {
                    super.onSuccess(bean)
                    // Also skipped while the PK panel is showing, which leaves the previous
                    // content-activity state and currentPkId untouched.
                    if (bean == null || bean.data == null || ScreenUtils.isEmpty(bean.data!!.pkInfo)
                        || (view?.isPkPanelShowing() == true)
                    ) {
                        return;
                    }
                    // Only this initial load records currentPkId. The refresh path leaves it
                    // unchanged.
                    currentPkId = bean.data!!.pkId
                    contentActivityPkInfo = bean
                    view?.showContentActivityPk(contentActivityPkInfo)
                }

                override fun onError(ec: Int, em: String) {
                    super.onError(ec, em)
                    TraceReporter.traceTypedDetail("getContentActivityPkInfo", "/lv/star/match/getContentActivityPkInfo;ec:$ec;em:$em", ec, em, "init")
                }
            })
    }

    fun refreshMultiPkInfo(roomId: String?, userId: String?) {
        RoomMultiPkInfoRequest(roomId, userId)
            .holdBy(this)
            .postHeadSafe(object : ResponseCallback<RoomMultiPKInfo>() {
                override fun onSuccess(bean: RoomMultiPKInfo?) {
                    super.onSuccess(bean)
                    // Both a missing result and a request error end in onMultiPkEmpty, so the view
                    // can clear the multi-PK display.
                    if (bean == null || bean.data == null) {
                        view?.onMultiPkEmpty()
                        return;
                    }
                    multiPkInfo = bean
                    PkInfoConverter.applyMultiPkResult(multiPkInfo.data)
                    view?.refreshMultiPk(multiPkInfo)
                }

                override fun onError(ec: Int, em: String) {
                    super.onError(ec, em)
                    view?.onMultiPkEmpty()
                    TraceReporter.traceTypedDetail("MultiPkInfo", "/javabiz/room/multi/api/pk/full;ec:$ec;em:$em", ec, em, "end")
                }
            })
    }

    fun refreshContentActivityPkInfo(roomId: String?, userId: String?) {
        RoomContentActivityPkInfoRequest(roomId, userId)
            .holdBy(this)
            .postHeadSafe(object : ResponseCallback<RoomContentActivityPKInfo>() {
                override fun onSuccess(bean: RoomContentActivityPKInfo?) {
                    super.onSuccess(bean)
                    if (bean == null
                        || bean.data == null
                        || ScreenUtils.isEmpty(bean.data!!.pkInfo)
                        || (view?.isPkPanelShowing() == true)
                    ) {
                        return
                    }
                    // currentPkId is not updated here, so later events are still compared against
                    // the pkId from the last load or event.
                    contentActivityPkInfo = bean
                    view?.updateContentActivityPk(contentActivityPkInfo)
                }

                override fun onError(ec: Int, em: String) {
                    super.onError(ec, em)
                    TraceReporter.traceTypedDetail("getContentActivityPkInfo", "/javabiz/room/multi/api/pk/full;ec:$ec;em:$em", ec, em, "end")
                }
            })
    }

    fun reportPickStar(roomId: String?, starId: String?) {
        // Null ids are sent as empty strings. The null callback means the response is not handled.
        MultiRoomReportPickStarRequest(roomId.orEmpty(), starId.orEmpty()).holdBy(this).postHeadSafe(null)
    }

    override fun detachView(retainInstance: Boolean) {
        lifeHolder.onDetach()
        super.detachView(retainInstance)
        startPkSubscriber.unregister()
        multiPkSubscriber.unregister()
        contentActivitySubscriber.unregister()
    }

    /**
     * Replaces the multi-PK data wholesale from the link-success message. It then runs the same
     * conversion as the initial load, but calls showMultiPk instead of updateMultiPk.
     */
    private val startPkSubscriber = object : EventSubscriber3<PbStartMultiPkLinkSuccess>() {
        override fun onEventMainThread(param: PbStartMultiPkLinkSuccess) {
            multiPkInfo.data = PkInfoConverter.parseMultiPkLinkSuccess(param)
            PkInfoConverter.applyMultiPkResult(multiPkInfo.data)
            view?.refreshPkUsers()
            view?.showMultiPk(multiPkInfo)
        }
    }

    private val multiPkSubscriber = object : EventSubscriber3<PbMultiPkInfo>() {
        override fun onEventMainThread(param: PbMultiPkInfo) {
            // Updates multiPkInfo.data in place, so it relies on data already set by a load or a
            // start-link event.
            PkInfoConverter.updateMultiPkInfo(param, multiPkInfo.data)
            view?.refreshMultiPk(multiPkInfo)
        }
    }

    /**
     * 收到ContentActivityPkInfo事件的处理
     * pkId相同且PK已结束时在原数据上更新，否则重新解析并显示整个界面
     */
    private val contentActivitySubscriber = object : EventSubscriber3<PbContentActivityPkInfo>() {
        override fun onEventMainThread(param: PbContentActivityPkInfo) {
            // Messages without msg are dropped. While the PK panel is showing, all
            // content-activity events are ignored.
            val msg = param.msg ?: return
            if (view?.isPkPanelShowing() == true) return
            // The blank check stops a first event from matching the empty id left by reset. If the
            // same pkId arrives while the PK is not ended, it falls through to a full reparse
            // below.
            if (currentPkId == msg.pkId && !ScreenUtils.isBlank(currentPkId)) {
                // A null view makes isPkEnded() evaluate to null, which counts as ended here. For
                // example, with currentPkId "a", a message with pkId "a" and no view attached
                // still takes the update branch.
                if (view?.isPkEnded() != false) {
                    // When stored pkInfo exists, the view gets an update. When it is missing, the
                    // merged data is shown as a new display.
                    if (contentActivityPkInfo.data != null && !ScreenUtils.isEmpty(contentActivityPkInfo.data!!.pkInfo)) {
                        PkInfoConverter.updateActivityPkInfo(param, contentActivityPkInfo.data)
                        view?.updateContentActivityPk(contentActivityPkInfo)
                    } else {
                        PkInfoConverter.updateActivityPkInfo(param, contentActivityPkInfo.data)
                        view?.showContentActivityPk(contentActivityPkInfo)
                    }
                    return
                }
            }
            contentActivityPkInfo.data = PkInfoConverter.parseActivityPkInfo(param)
            view?.showContentActivityPk(contentActivityPkInfo)
            // The id is recorded after the view is shown, so later events with this pkId can take
            // the in-place path.
            currentPkId = msg.pkId
        }
    }
}
