/*
 * Connects a live-room view to the component event system. Profile, link, media-config and
 * permission events reach it through annotated handlers, and calls through annotated methods. Push
 * messages for slave thumbs, Guinness finish and follow changes arrive through three subscribers
 * that are registered in onAttach and unregistered in onDetach. Each handler either forwards data
 * to the view or changes whether the view is enabled. Two call handlers hand out the anchor card
 * layout and the gift menu, but only when the view is a GuinnessHostFlowManager.
 */
package com.talvetra.molive.connect.guinness.component;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorCardLayout;
import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent;
import com.talvetra.molive.foundation.eventcenter.event.OnlineGuinnessEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuinnessFinish;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.FollowChangedSubscriber;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3;
import com.talvetra.molive.foundation.permission.ComponentEventHub;
import com.talvetra.molive.foundation.permission.PermissionManager;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionDeniedEvent;
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionGrantedEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnFirstInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitMediaConfigEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent;
import com.talvetra.molive.gui.activities.live.component.ktv.event.GuinnessGetAnchorListViewCall;
import com.talvetra.molive.gui.activities.live.component.ktv.event.GuinnessGetGiftUserCall;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs;

public class GuinnessComponent extends AbsComponent<GuinnessPlayerView> {

    /**
     * Used only in onlineGuinnessFromClick, where it checks camera and audio with request code
     * 10001.
     */
    private final ComponentEventHub permissionChecker;

    /**
     * Forwards each slave's thumbs count, keyed by slave momoid, to the view. When no view is set,
     * the message is dropped.
     */
    private EventSubscriber3<PbSlaveThumbs> slaveThumbsSubscriber = new EventSubscriber3<PbSlaveThumbs>() {
        @Override
        public void onEventMainThread(PbSlaveThumbs pbSlaveThumbs) {
            if (getView() != null) {
                getView().setStatusAt(pbSlaveThumbs.getMsg().getSlaveMomoid(), pbSlaveThumbs.getMsg().getThumbs());
            }
        }
    };

    private EventSubscriber3<PbGuinnessFinish> guinnessFinishSubscriber = new EventSubscriber3<PbGuinnessFinish>() {
        @Override
        public void onEventMainThread(PbGuinnessFinish event) {
            if (getView() != null) {
                getView().onGuinnessFinish(event);
            }
        }
    };
    /**
     * Passes the followed user's id and new follow state to the view's setMuted.
     */
    private FollowChangedSubscriber followChangedSubscriber = new FollowChangedSubscriber() {

        @Override
        public void onEventMainThread(FollowChangedEvent event) {
            if (getView() == null) {
                return;
            }
            getView().setMuted(event.getMomoId(), event.getFollowState());
        }
    };

    public GuinnessComponent(Activity activity, GuinnessPlayerView view, ComponentEventHub permissionChecker) {
        super(activity, view);
        this.permissionChecker = permissionChecker;
    }

    public boolean isConnecting() {
        return getView().isConnected();
    }

    /**
     * Returns null when there is no view or the view is not a GuinnessHostFlowManager. Any
     * exception thrown anywhere along the panel, anchor list and card layout chain also gives
     * null, so callers must handle null.
     */
    @OnCmpCall
    public GuinnessAnchorCardLayout getAnchorView(GuinnessGetAnchorListViewCall call) {
        GuinnessAnchorCardLayout rtnVal = null;
        if (getView() == null) return rtnVal;
        if (getView() instanceof GuinnessHostFlowManager) {
            try {
                rtnVal = ((GuinnessHostFlowManager) getView()).getPanel().anchorListLayout.getMGuinnessAnchorCardLayout();
            } catch (Exception e) {
                rtnVal = null;
            }
        }

        return rtnVal;
    }

    /**
     * Each part of the event is applied on its own: a non-empty src sets the status, and a
     * non-null profile sets the room data. For example, src "m40118" with a profile sets the
     * status, then the room data, then disables the view. With an empty src, neither the status
     * nor the enabled state changes.
     */
    @OnCmpEvent
    public void getFirstInitProfile(OnFirstInitProfileEvent event) {
        if (getView() == null) return;
        String src = event.getSrc();
        if (!TextUtils.isEmpty(src)) {
            getView().setStatus(src);
        }
        RoomProfile.DataEntity profile = event.getProfile();

        if (profile != null) {
            getView().setRoomData(profile);
        }

        if (TextUtils.equals(src, "m40118")) {
            getView().setEnabled(false);
        }
    }

    /**
     * Gives the gift menu only for a GuinnessHostFlowManager view, and null otherwise.
     */
    @OnCmpCall
    public GiftMenuPanel getGift(GuinnessGetGiftUserCall call) {
        GiftMenuPanel rtnVal = null;
        if (getView() == null) return rtnVal;
        if (getView() instanceof GuinnessHostFlowManager) {
            rtnVal = ((GuinnessHostFlowManager) getView()).getGiftMenu();
        }

        return rtnVal;
    }

    @OnCmpEvent
    public void getLink(OnInitProfileLinkEvent event) {
        if (getView() == null) return;
        getView().showRoomProfile(event.getData());
    }

    @OnCmpEvent
    public void getMediaConfig(OnInitMediaConfigEvent event) {
        if (getView() == null) return;

        getView().showMediaConfig(event.getData());
    }

    /**
     * Unlike the other handlers, this one reads getView() without checking it for null.
     */
    @OnCmpEvent
    public void getProfile(OnInitProfileEvent event) {
        RoomProfile.DataEntity profile = event.getData();
        if (profile != null) {
            getView().setRoomData(profile);
        }
    }

    /**
     * The view gets this component before any subscriber is registered, so the first pushed
     * message reaches a view that is already attached.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        getView().attachComponent(this);

        slaveThumbsSubscriber.register();
        guinnessFinishSubscriber.register();
        followChangedSubscriber.register();
    }

    /**
     * The view is released first, and the three subscribers are removed afterwards.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        getView().release();

        followChangedSubscriber.unregister();
        slaveThumbsSubscriber.unregister();
        guinnessFinishSubscriber.unregister();
    }

    @OnCmpEvent
    public void onPermissionDenied(OnActivityPermissionDeniedEvent event) {
        ToastUtils.show("请检查相机和录音权限是否打开");
    }

    /**
     * A grant for any other request code is ignored.
     */
    @OnCmpEvent
    public void onPermissionGranted(OnActivityPermissionGrantedEvent event) {
        // 10001: camera and microphone permission request
        if (event.getRequestCode() == 10001) {
            getView().setEnabled(false);
        }
    }

    /**
     * The permissions are both requested and checked only on API 16 and above. Below that, granted
     * stays false and the toast is always shown. For example, on API 21 with the check returning
     * true, the view is disabled and no toast appears.
     */
    @OnCmpEvent
    public void onlineGuinnessFromClick(OnlineGuinnessEvent event) {
        boolean granted = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            PermissionManager.getInstance().requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
            granted = permissionChecker.checkPermissions(10001, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
        }

        if (granted) {
            getView().setEnabled(false);

        } else {
            ToastUtils.show("请检查相机和录音权限是否打开");
        }
    }
}
