/*
 * Turns a mute or unmute into a voice-settings request for the room and the window's star, then
 * calls the subclass's updateMute to show the new state. Subclasses supply applyLink, hangUp and
 * updateMute.
 */
package com.talvetra.molive.livesdk.template.base.window.click;

import com.talvetra.molive.api.FullTimeHostLinkVoiceSettingsRequest;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickPresenter;
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource;

/**
 * A link's window actions in its room: muting or unmuting a window's linker is asked of the server
 * and then shown.
 */
public abstract class BaseClickPresenter implements ClickPresenter<WindowView<?>> {
    private final LiveRoomHolder params;

    protected BaseClickPresenter(LiveRoomHolder params) {
        this.params = params;
    }

    @Override
    public void changeMuteState(WindowView<?> window, WindowDataSource data, int muteType, boolean fromServer) {
        // Posted with a null callback and followed at once by updateMute, so the window changes
        // without waiting for the server's answer.
        new FullTimeHostLinkVoiceSettingsRequest(getRoomId(), window.getStarId(), muteType).post(null);
        updateMute(window, data, muteType, fromServer);
    }

    @Override
    public void release() {
    }

    /**
     * Null when the presenter has no room holder.
     */
    protected String getRoomId() {
        return params == null ? null : params.getRoomId();
    }
}
