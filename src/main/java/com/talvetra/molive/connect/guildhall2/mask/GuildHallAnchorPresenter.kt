/*
 * This presenter lets a user on a link pick a link type from a choice dialog, and for type 1 runs
 * a permission and camera-preview flow first. It attaches through its StateObserver, which
 * registers the two event subscribers while the room is attached; on detach it unregisters them
 * and destroys the lifecycle holder. A ChangeLinkTypeEvent shows the dialog, and a selection goes
 * to changeSelfLinkType. Any other type is submitted at once, while type 1 runs permissionHandler,
 * then initAudiencePreview, then the beauty panel, whose button submits type 1.
 * initAudiencePreview must run before createBeautyPanel, because it fills currentLinkParams and
 * liveData.
 */
package com.talvetra.molive.connect.guildhall2.mask

import android.Manifest
import android.app.Activity
import android.os.Build
import android.util.SparseArray
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.RoomVideoSetEffectRequest
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.guildhall2.utils.getSelfLinkType
import com.talvetra.molive.foundation.eventcenter.event.UpdateBeautyEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.UpdateBeautySubscriber
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder
import com.talvetra.molive.foundation.task.SimpleTask
import com.talvetra.molive.foundation.chain.Task
import com.talvetra.molive.gui.activities.live.base.LiveData
import com.talvetra.molive.gui.activities.live.component.beauty.event.MLBeautyAudiencePreviewInitCmpEvent
import com.talvetra.molive.gui.view.anchortool.EffectPanel
import com.talvetra.molive.gui.view.anchortool.bytedance.BeautyEffectCallback
import com.talvetra.molive.gui.view.anchortool.bytedance.dialog.BeautyPanelInterface
import com.talvetra.molive.gui.view.anchortool.bytedance.dialog.ByteDanceDialogFactory
import com.talvetra.molive.gui.view.anchortool.bytedance.permission.PermissionTask
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.publisher.Publisher
import com.talvetra.molive.livesdk.publisher.host.PublisherHost
import com.talvetra.molive.livesdk.publisher.host.player.PlayerPublisherHost
import com.talvetra.molive.livesdk.template.observer.base.EventObserver
import com.talvetra.molive.livesdk.template.observer.base.ObserverProvider
import com.talvetra.molive.livesdk.template.observer.base.StateObserver
import com.talvetra.molive.media.player.udp.effect.IBeautyEffectPreview
import com.talvetra.molive.media.publish.PublishSettings
import com.talvetra.molive.media.sdk.player.RtcBroadcaster
import com.talvetra.molive.social.live.component.common.linktype.LinkPermissionRequester

/**
 * Lets a linked user choose the link type; choosing video checks the camera and
 * audio permissions and opens the beauty panel before the type is submitted.
 */
class GuildHallAnchorPresenter<T : Publisher>(private val iBeautyEffectPreview: () -> IBeautyEffectPreview, private val linkParams: LiveRoomHolder?, private val livePublisher: PublisherHost?, private val activity: Activity) : LifeHoldable, ObserverProvider<T> {

    /**
     * Requests are bound to this holder through holdBy(this), and onDetach destroys it.
     */
    private val lifeHolder = LifecycleHolder()


    /**
     * Returned by getObserver, so the subscribers only receive events between onAttach and
     * onDetach.
     */
    private val observer = object : StateObserver<T>() {
        override fun onDetach() {
            lifeHolder.destroy()
            beautySubscriber.unregister()
            changeLinkTypeSubscriber.unregister()
        }

        override fun onAttach(holder: LiveRoomHolder?, publisher: T, windows: SparseArray<WindowView<WindowData>>?) {
            super.onAttach(holder, publisher, windows)
            beautySubscriber.register()
            changeLinkTypeSubscriber.register()
        }
    }

    /**
     * Created on the first ChangeLinkTypeEvent; every selection is routed to changeSelfLinkType.
     */
    private val panel by lazy {
        MaskChoiceDialog(activity)
                .apply {
                    setOnSelectedListener(::changeSelfLinkType)
                }
    }


    private val changeLinkTypeSubscriber = object : EventSubscriber<ChangeLinkTypeEvent>() {
        override fun onEventMainThread(event: ChangeLinkTypeEvent) {

            // Re-selects the current self link type on every event, even when the dialog is
            // already open.
            panel.selectByLinkType(linkParams?.liveActivity?.getSelfLinkType())
            if (panel.isShowing) {
                //没有disimiss时的处理
                return
            }
            panel.show()
        }
    }

    /**
     * Built on first use. The chain's input is a lambda that resolves the camera proxy only when
     * it is called, so the current player is used. After the permission task, the preview starts
     * only if the audience player exists and is online.
     */
    private val permissionHandler: Task<Boolean> by lazy {
        val mInput = {
            (getAudiencePlayer() as? IBeautyEffectPreview)?.getCameraProxy()
        }
        PermissionTask(LinkPermissionRequester(activity, mInput), activity, true)
                .next(object : SimpleTask<Boolean>() {
                    override fun onComplete(result: Boolean?) {
                        (getAudiencePlayer())?.let {
                            if (it.isOnline)
                                initAudiencePreview()
                        }
                    }
                })
    }

    /**
     * Returns null unless the host is a PlayerPublisherHost whose player is an RtcBroadcaster.
     */
    private fun getAudiencePlayer(): RtcBroadcaster? {
        return (livePublisher as? PlayerPublisherHost<*>)?.getPlayer() as? RtcBroadcaster
    }


    /**
     * Type 1 must pass the permission check and preview before it is submitted; any other value,
     * such as 2, is submitted straight away and switches to audio mode.
     */
    private fun changeSelfLinkType(it: Int) {
        if (it == 1) {
            checkPermissionAndSync()
        } else {
            requestLinkType(it)
        }
    }

    private val beautySubscriber = object : UpdateBeautySubscriber() {
        override fun onEventMainThread(param: UpdateBeautyEvent) {
            // Ignored until initAudiencePreview has set currentLinkParams, because
            // createBeautyPanel would otherwise throw on the null activity.
            if (currentLinkParams == null) {
                return
            }
            showBeautyPanel(false)
        }
    }

    /**
     * Creates the panel if needed and does nothing while it is showing. The audio flag passed here
     * is true from initAudiencePreview and false from beauty update events. The panel's button
     * submits link type 1.
     */
    private fun showBeautyPanel(audio: Boolean) {
        if (beautyPanel == null) {
            createBeautyPanel()
        }
        //展示之前先检查一下是否显示，
        if (beautyPanel?.isShowing == true) {
            return
        }
        beautyPanel?.bindPreview(iBeautyEffectPreview.invoke(), true, audio)
        beautyPanel?.setButtonText("开启视频", false)
        beautyPanel?.setBeautyEffectCallback(object : BeautyEffectCallback() {
            override fun onButtonClick(index: Int) {
                super.onButtonClick(index)
                requestLinkType(1)
            }

            override fun handleButtonClick(): Boolean {
                return true
            }
        })
    }

    /**
     * On API 16 and above, camera and audio permissions are checked through the activity's
     * permission manager with request code 10005; a missing activity or manager counts as not
     * granted. Below API 16 they count as granted.
     */
    private fun checkPermissionAndSync() {
        var hasPermission = false
        if (Build.VERSION.SDK_INT >= 16) {
            hasPermission = linkParams?.liveActivity?.permissionManager?.checkPermissions(10005, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
                    ?: false
        } else {
            hasPermission = true
        }
        // Without the permissions, nothing further happens here and the type is not submitted.
        if (hasPermission) {
            permissionHandler.sync(true)
        }
    }

    /**
     * Null until initAudiencePreview runs; it gates beautySubscriber and supplies
     * createBeautyPanel.
     */
    private var currentLinkParams: LiveRoomHolder? = null
    private var liveData: LiveData? = null


    /**
     * The choice dialog is dismissed only when the submit request succeeds.
     */
    private fun requestLinkType(it: Int) {
        SubmitLinkTypeRequest(linkParams?.roomId, it.toString(), "linked").holdBy(this)
                .postHeadSafe(object : ResponseCallback<BaseApiBean>() {
                    override fun onSuccess(bean: BaseApiBean?) {
                        super.onSuccess(bean)
                        panel.dismiss()
                    }
                })

        // The audio mode switches right away, without waiting for the response: type 1 turns audio
        // mode off, and any other type turns it on.
        livePublisher?.switchAudioMode(it != 1)
    }

    private fun createBeautyPanel() {
        // Relies on initAudiencePreview having set currentLinkParams; if it is still null, the
        // non-null assertion throws, so beauty update events are ignored until then.
        beautyPanel = ByteDanceDialogFactory.create(currentLinkParams?.activity!!, 7, 37)?.apply {
            // The room and show ids come from currentLinkParams.liveData, and the media config
            // comes from the liveData field; initAudiencePreview sets both together.
            setRoomInfo(currentLinkParams?.liveData?.roomId, currentLinkParams?.liveData?.showId, PublishSettings.obtain("KEY_OWNER_SETTINGS"), liveData?.mediaConfigWrapper)

        }

        // Each selected effect is posted for the current room under the account's own id; the
        // default callback leaves the response unhandled.
        beautyPanel?.setEffectRequestListener(object : EffectPanel.EffectRequestListener {
            override fun onEffectSelected(propType: String?) {

                RoomVideoSetEffectRequest(currentLinkParams?.roomId, AccountManager.getMomoId(), propType).holdBy(this@GuildHallAnchorPresenter).postHeadSafe(ResponseCallback())
            }

        })
    }

    /**
     * Stays null if the factory returns null, and every later call on it is then skipped through
     * the safe calls.
     */
    private var beautyPanel: BeautyPanelInterface? = null

    /**
     * The link params must be copied before createBeautyPanel, which reads them. The component
     * event is sent before startPreview is called on the player.
     */
    private fun initAudiencePreview() {
        currentLinkParams = linkParams
        liveData = linkParams?.liveData
        if (beautyPanel == null) {
            createBeautyPanel()
        }
        showBeautyPanel(true)
        getAudiencePlayer()?.let {
            CmpDispatcher.getInstance().sendEvent(MLBeautyAudiencePreviewInitCmpEvent("audiencePreview", PublishSettings.obtain("KEY_OWNER_SETTINGS"), it))
            it.startPreview()
        }
    }

    override fun getLifeHolder(): LifecycleHolder {
        return lifeHolder
    }

    override fun getObserver(): EventObserver<T, LiveRoomHolder> {
        return observer
    }
}
