/*
 * Viewer-side window actions. applyLink passes the tap to the subclass's onApplyClick. hangUp
 * posts a close request for the logged-in account and resets the shared status to Normal.
 * updateMute shows the state on the window and also switches local audio when the window is the
 * viewer's own.
 */
package com.talvetra.molive.livesdk.template.base.window.click;

import android.text.TextUtils;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.ConnectCloseRequest;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;

/**
 * A viewer's window actions in a link: the business applies for an empty seat; the viewer hangs
 * their own link up, and mutes or unmutes their voice.
 */
public abstract class SlaverClickPresenter extends BaseClickPresenter {
    private final SlaverPublisher publisher;
    /**
     * Connection status shared with other code; hangUp puts it back to Normal.
     */
    private final StatusHolder holder;

    public SlaverClickPresenter(LiveRoomHolder params, SlaverPublisher publisher, StatusHolder holder) {
        super(params);
        this.publisher = publisher;
        this.holder = holder;
    }

    /** An empty seat's window was tapped. */
    public abstract void onApplyClick(WindowView<?> data, WindowDataSource dataSource);

    @Override
    public void applyLink(WindowView<?> window, WindowDataSource data) {
        onApplyClick(window, data);
    }

    /** The viewer leaves the link. */
    @Override
    public void hangUp(WindowView<?> window, WindowDataSource data) {
        // Uses the logged-in account, not the window's star, so whichever window is tapped, only
        // the viewer's own link is closed.
        new ConnectCloseRequest(getRoomId(), AccountManager.getMomoId(), false, 0).post(null);
        // The status is reset right after posting, not when the server answers.
        holder.setStatus(StatusHolder.Status.Normal);
    }

    @Override
    public void updateMute(WindowView<?> window, WindowDataSource data, int muteType, boolean fromServer) {
        window.setMuteState(muteType);
        // The window always shows the new mute state; local audio changes only on the viewer's own
        // window with an RtcBroadcaster player. For example, muting another guest's window changes
        // only that window's display.
        if (TextUtils.equals(window.getStarId(), AccountManager.getMomoId())
                && publisher.getPlayer() != null && publisher.getPlayer().getRawPlayer() instanceof RtcBroadcaster) {
            ((RtcBroadcaster) publisher.getPlayer().getRawPlayer()).setLocalAudioMute(ConnectUtils.isMuted(muteType));
        }
    }

}
