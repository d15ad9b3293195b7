package com.talvetra.molive.livesdk.template.base.window.click;

import android.text.TextUtils;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.ConnectCloseRequest;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.publisher.impl.master.MasterPublisher;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource;

/**
 * The anchor's window actions in a link: hang a guest up, mute or unmute a guest (or the anchor's
 * own voice). An empty seat is not applied for by the anchor.
 */
public class MasterClickPresenter extends BaseClickPresenter {
    private final MasterPublisher publisher;

    public MasterClickPresenter(LiveRoomHolder params, MasterPublisher publisher) {
        super(params);
        this.publisher = publisher;
    }

    /**
     * The anchor never applies for a seat, so a tap on an empty window does nothing.
     */
    @Override
    public void applyLink(WindowView<?> window, WindowDataSource data) {
    }

    /** The anchor ends the guest's link. */
    @Override
    public void hangUp(WindowView<?> window, WindowDataSource data) {
        // Closes the link of the window's user, not the anchor's own.
        new ConnectCloseRequest(getRoomId(), window.getStarId(), true, 0).post(null);
    }

    @Override
    public void updateMute(WindowView<?> window, WindowDataSource data, int muteType, boolean fromServer) {
        window.setMuteState(muteType);
        // Only the anchor's own window also mutes the push; a guest's window only shows its state.
        // The publisher must not be null here.
        if (TextUtils.equals(window.getStarId(), AccountManager.getMomoId()) && publisher.getPublishView() != null) {
            publisher.getPublishView().setMute(ConnectUtils.isMuted(muteType));
        }
    }

}
