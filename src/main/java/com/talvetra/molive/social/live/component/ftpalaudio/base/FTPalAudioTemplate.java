/*
 * Sets up a full-time slaver template for a linking viewer or anchor. init marks the room holder
 * with a role and live mode, wraps the room's player in a LinkPlayer and creates a
 * PermissionManager, then hands off to the parent's init. applyLink waits for microphone and
 * camera permission, sets the status to Apply and posts the seat request. The chain built by
 * createPlayerConnectChain joins the group, then connects the player, and ends by setting the
 * status to Connected or Normal. linkPlayer and permissionManager stay null until init has run.
 */
package com.talvetra.molive.social.live.component.ftpalaudio.base;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.api.ConnectApplyRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.connect.multiroom.anchor.link.PlayerConnectTask;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.livesdk.chain.TaskChainGroup;
import com.talvetra.molive.livesdk.chain.error.TaskChainException;
import com.talvetra.molive.livesdk.chain.tasks.TaskChainCallback;
import com.talvetra.molive.livesdk.layouter.base.core.LayouterBase;
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.layouter.listener.LayouterAdapter;
import com.talvetra.molive.livesdk.publisher.link.player.LinkPlayer;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.PermissionManager;
import com.talvetra.molive.livesdk.template.base.ITemplate;
import com.talvetra.molive.livesdk.template.fulltime.slaver.FullTimeSlaverTemplate;
import com.talvetra.molive.livesdk.template.fulltime.slaver.model.SlaverTemplateState;
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.GroupConnectTask;

import android.Manifest;

/**
 * A viewer's voice (or video) link with the anchor in a live mode: the viewer applies for a seat
 * once the microphone and camera may be used, and, taken on, links the room's player into the
 * room (its link player).
 */
public class FTPalAudioTemplate extends FullTimeSlaverTemplate {
    /**
     * Request code under which checkPermission registers its request with the permission manager.
     */
    private static final int PERMISSION_REQUEST_CODE = 10005;
    /**
     * Both permissions are requested together, even for a voice-only link.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    /**
     * When true, init sets the Slaver role; when false, it sets the Anchor role.
     */
    private final boolean slaver;
    private final ILiveActivity.LiveMode liveMode;
    /**
     * Created in init from the room's player, and returned by both getLinkPlayer and getPublisher.
     */
    private LinkPlayer linkPlayer;
    private PermissionManager permissionManager;

    public FTPalAudioTemplate(boolean slaver, ILiveActivity.LiveMode liveMode) {
        this.slaver = slaver;
        this.liveMode = liveMode;
    }

    @Override
    public void init(LiveRoomHolder roomHolder, BaseLayouterAdapter<?, ?> layouter, LayouterBase linkCallback,
                     ViewGroup windowContainer, FrameLayout layoutMedia, LayouterAdapter layoutListener) {
        // Role and live mode are set on the holder before super.init, so they are already in place
        // for whatever the parent's init does with it.
        roomHolder.setRole(slaver ? ITemplate.Role.Slaver : ITemplate.Role.Anchor);
        roomHolder.setLiveMode(liveMode);
        // Both objects are created before super.init, so getPublisher and getPermissionManager
        // return them even if the parent's init asks for them.
        linkPlayer = new LinkPlayer(roomHolder.getPlayer());
        permissionManager = new PermissionManager(roomHolder.getActivity());
        super.init(roomHolder, layouter, linkCallback, windowContainer, layoutMedia, layoutListener);
    }

    public LinkPlayer getLinkPlayer() {
        return linkPlayer;
    }

    @Override
    public LinkPlayer getPublisher() {
        return linkPlayer;
    }

    public LiveRoomHolder getTemplateHost() {
        return getRoomHolder();
    }

    @Override
    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    /** Runs now if the microphone and camera may be used, else once the user allows them. */
    public void checkPermission(Runnable onGranted) {
        // Throws NullPointerException if called before init, because permissionManager is only
        // assigned there.
        permissionManager.checkPermissions(PERMISSION_REQUEST_CODE, PERMISSIONS, onGranted);
    }

    /**
     * Passes the granted request code straight to the permission manager. This class does not
     * compare it with PERMISSION_REQUEST_CODE itself.
     */
    public void handlePermissionGranted(int requestCode) {
        permissionManager.onPermissionGranted(requestCode);
    }

    /** Applies for the seat (position) from this source, once the permissions are there. */
    public void applyLink(String src, int position) {
        checkPermission(() -> {
            // The status is Apply while the request is in flight. Only onError resets it, so a
            // successful response leaves it at Apply until something else changes it.
            getStatusHolder().setStatus(StatusHolder.Status.Apply);
            new ConnectApplyRequest(getRoomHolder().getRoomId(), src, position).post(new ResponseCallback<BaseApiBean>() {
                @Override
                public void onError(int ec, String em) {
                    getStatusHolder().setStatus(StatusHolder.Status.Normal);
                    // Shows the server's error message as it came, after the status has been reset
                    // to Normal.
                    ToastUtils.show(em);
                }
            });
        });
    }

    @Override
    protected TaskChainGroup<SlaverTemplateState> createPlayerConnectChain() {
        // Reads linkPlayer, so this chain can only be built after init.
        PlayerConnectTask<SlaverTemplateState> connectTask = new PlayerConnectTask<>(getRoomHolder().getActivity(),
                linkPlayer.getPlayer(), getStatusHolder(), getRoomHolder().getRoomId());
        // A chain of two tasks, with the group connect task added ahead of the player connect
        // task, using the parent's chain config.
        return new TaskChainGroup<SlaverTemplateState>("PlayerConnectGroup")
                .addTask(new GroupConnectTask<>(getRoomHolder().getGroupId()))
                .addTask(connectTask)
                .setConfig(getChainConfig())
                .setCallback(new TaskChainCallback<SlaverTemplateState>() {
                    @Override
                    public void onSuccess(String id, SlaverTemplateState data) {
                        // Connected is set only when the whole chain succeeds.
                        getStatusHolder().setStatus(StatusHolder.Status.Connected);
                    }

                    @Override
                    public void onFailure(String id, SlaverTemplateState data, TaskChainException e) {
                        // The status returns to Normal before onError runs, so the error handling
                        // already sees Normal.
                        getStatusHolder().setStatus(StatusHolder.Status.Normal);
                        onError(e);
                    }
                });
    }
}
