package com.talvetra.molive.connect.common.connect;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.ConnectApplyRequest;
import com.talvetra.molive.api.ConnectCancelApplyRequest;
import com.talvetra.molive.api.ConnectCloseRequest;
import com.talvetra.molive.api.ConnectConnSuccessRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;
import com.talvetra.molive.api.RoomHostLinkCloseRequest;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.api.beans.ConnectConnSuccessEntity;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.NeedLoginEvent;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.permission.PermissionManager;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.media.player.udp.base.UdpPlayer;
import com.talvetra.molive.sdk.R;
import com.talvetra.molive.statistic.StatManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A link's steps: a viewer applies, links and leaves; the anchor reports guests linked, and ends
 * guests' links. Reasons (status) tell the server why a link ended (1: the user left, 3: the link
 * timed out ...).
 */
public final class ConnectHelper {
    private static final String TAG = "connect";

    /** Hears that the viewer may apply. */
    public interface PrepareCallback {
        void onSuccess();
    }

    /** Hears how the application went. */
    public interface RequestCallback {
        void onFail();

        void onSuccess(BaseApiBean data);
    }

    /** Hears the server's answer to a link step. */
    public interface ConnectCallback<T> {
        void onError(int errorCode, String msg);

        void onSuccess(T data);
    }

    private ConnectHelper() {
    }

    /** Checks that the viewer may apply (signed in; camera and microphone for a video link). */
    public static void prepareConnect(AbsLiveController controller, DecoratePlayer player, boolean video, PrepareCallback callback) {
        // A guest is sent to sign in, and the callback does not run.
        if (AccountManager.isGuest()) {
            EventCenter.post(new NeedLoginEvent("connect"));
            return;
        }
        // If the camera or microphone is not granted, the callback does not run. An audio link
        // checks neither.
        if (video && !PermissionManager.getInstance().checkPermissions(10005,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})) {
            return;
        }
        callback.onSuccess();
    }

    /** The viewer applies to link; the server's refusal is shown. */
    public static void requestConnect(AbsLiveController controller, String roomId, final RequestCallback callback) {
        new ConnectApplyRequest(roomId).holdBy(controller).postHeadSafe(new ResponseCallback<BaseApiBean>() {
            @Override
            public void onSuccess(BaseApiBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(int ec, String em) {
                // The server's message is shown before onFail.
                ToastUtils.show(em);
                callback.onFail();
            }
        });
    }

    /** The viewer takes back their application. */
    public static void cancelApply(AbsLiveController controller, StatusHolder statusHolder) {
        new ConnectCancelApplyRequest(controller.getLiveData().getRoomId()).holdBy(controller).postHeadSafe(new ResponseCallback<BaseApiBean>());
        // Sent without waiting: the status is Normal even if the request fails.
        statusHolder.setStatus(StatusHolder.Status.Normal);
    }

    /** The viewer ends their own link for this reason: the server hears it and the link player leaves. */
    public static void closeConnect(DecoratePlayer player, StatusHolder statusHolder, int status) {
        // The status is reset even with no player. A null holder is allowed, as checkCanExit
        // passes one.
        if (statusHolder != null) {
            statusHolder.setStatus(StatusHolder.Status.Normal);
        }
        // Without player info the server is not told of the close.
        if (player == null || player.getPlayerInfo() == null) {
            return;
        }
        // The room id comes from the player's info, not the room's live data. The request is held
        // by no controller.
        new ConnectCloseRequest(player.getPlayerInfo().getRoomid(), AccountManager.getMomoId(), false, status).postHeadSafe(new ResponseCallback<BaseApiBean>());
        // Only a UdpPlayer leaves its channel here.
        if (player.getRawPlayer() instanceof UdpPlayer) {
            ((UdpPlayer) player.getRawPlayer()).leaveChannel();
        }
    }

    /** The viewer's exit from the anchor tool: takes back the application, or ends the link. */
    public static void exitConnect(StatusHolder statusHolder, DecoratePlayer player, AbsLiveController controller) {
        // Neither applying nor online: nothing is sent and the status stays.
        if (statusHolder.getStatus() == StatusHolder.Status.Apply) {
            cancelApply(controller, statusHolder);
        } else if (player != null && player.isOnline()) {
            closeConnect(player, statusHolder, 1);
        }
    }

    /** The link timed out while the room was in the background. */
    public static void handleAuthorTimeout(AbsLiveController controller, DecoratePlayer player, StatusHolder statusHolder) {
        // Both can run: the application is taken back, then the link is closed with reason 3,
        // which resets the status again.
        if (statusHolder.getStatus() == StatusHolder.Status.Apply) {
            cancelApply(controller, statusHolder);
        }
        closeConnect(player, statusHolder, 3);
    }

    /** The viewer's link came up (fromType 0: from this device; pushType: how the anchor pushes). */
    public static void onConnected(AbsLiveController controller, StatusHolder statusHolder, int fromType, int pushType, DecoratePlayer player) {
        Logger.i(TAG, "connected from " + fromType + " push " + pushType);
        // fromType and pushType are only logged.
        statusHolder.setStatus(StatusHolder.Status.Connected);
    }

    /** The viewer's link went down (errno 0: as asked). */
    public static void onDisconnected(AbsLiveController controller, StatusHolder statusHolder, int fromType, int errno) {
        Logger.i(TAG, "disconnected from " + fromType + " errno " + errno);
        statusHolder.setStatus(StatusHolder.Status.Normal);
    }

    /** Whether the viewer is still being linked. */
    public static void updateConnectingState(AbsLiveController controller, boolean connecting) {
        Logger.i(TAG, "connecting " + connecting);
    }

    /**
     * Whether the viewer may leave the room now: yes when not linked; while linked, asks to
     * confirm (the link's duration shown), and on confirm ends the link and leaves (minimize: the
     * room stays).
     */
    public static boolean checkCanExit(AbsLiveController controller, final Activity activity, boolean online, final boolean minimize,
                                       final DecoratePlayer player, String duration) {
        // Not linked: true with no dialog. Linked: false at once, and the exit happens on confirm
        // in the dialog.
        if (!online) {
            return true;
        }
        ConnectDialogHelper.showConfirmDialog(activity, activity.getString(R.string.hani_connect_exit_tip, duration), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null status holder: the status is not reset here.
                closeConnect(player, null, 1);
                // When minimizing, the link ends but the activity stays.
                if (!minimize) {
                    activity.finish();
                }
            }
        });
        return false;
    }

    /** The anchor reports a guest's link up at a seat. */
    public static void connect(AbsLiveController controller, String roomId, String momoId, int position, final ConnectCallback<ConnectConnSuccessEntity> callback) {
        new ConnectConnSuccessRequest(roomId, momoId, position).holdBy(controller).postHeadSafe(new ResponseCallback<ConnectConnSuccessEntity>() {
            @Override
            public void onSuccess(ConnectConnSuccessEntity data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(int ec, String em) {
                callback.onError(ec, em);
            }
        });
    }

    /** The anchor ends a guest's link (the guest's application it answered). */
    public static void requestStopLink(AbsLiveController controller, String momoId, String applyUserId) {
        new RoomHostLinkCloseRequest(controller.getLiveData().getRoomId(), momoId, "0", applyUserId).holdBy(controller)
                .postHeadSafe(new ResponseCallback<BaseApiBean>());
    }

    /** The anchor ends a guest's link for this reason. */
    public static void closeLink(String roomId, String momoId, int reason) {
        // true marks the anchor's close. Sent with post and held by no controller.
        new ConnectCloseRequest(roomId, momoId, true, reason).post(new ResponseCallback<BaseApiBean>());
    }

    /** The anchor ends these guests' links for this reason. */
    public static void closeLink(String roomId, List<String> momoIds, int reason) {
        // One request per id; an empty list sends nothing.
        for (String momoId : momoIds) {
            closeLink(roomId, momoId, reason);
        }
    }

    /**
     * Opens the gift panel for a linked user (of this link type): their id, avatar and name, and
     * whether the panel shows their card, follows them and hides free gifts.
     */
    public static void showLinkSyncView(String momoId, String avatar, String nickname, int linkType,
                                        boolean showCard, boolean followed, boolean notShowFree) {
        CmpDispatcher.getInstance().sendEvent(new GiftMenuActionEvent("show_gift_menu",
                new GiftMenuPanel(true, momoId, avatar, nickname, showCard, followed, notShowFree, false)));
    }

    /** The anchor's side saw a guest's link end (reason), for the link's statistics. */
    public static void reportDisconnect(AbsLiveController controller, String momoId, String applyUserId, int reason) {
        Map<String, String> params = new HashMap<>();
        params.put("momoid", momoId);
        params.put("apply_user", applyUserId);
        // The reason is logged as text, e.g. 3 becomes "3".
        params.put("reason", String.valueOf(reason));
        StatManager.getInstance().logEvent("connect_disconnect", params);
    }
}
