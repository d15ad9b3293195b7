package com.talvetra.molive.livesdk.template.base.clicker.action;

import com.talvetra.molive.livesdk.layouter.adapter.WindowUpdatable;
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource;

/**
 * Does what a link window's action asks (W: the window): apply for its seat, hang its linker up,
 * mute or unmute them.
 */
public interface ClickPresenter<W extends WindowUpdatable> {
    /**
     * For an empty seat: the anchor's presenter does nothing, and the viewer's passes it to
     * onApplyClick.
     */
    void applyLink(W window, WindowDataSource data);

    /**
     * The anchor closes the link of the window's guest; a viewer closes their own link, whichever
     * window was tapped.
     */
    void hangUp(W window, WindowDataSource data);

    /** The user mutes (muteType 3) or unmutes (2) the window's linker. */
    void changeMuteState(W window, WindowDataSource data, int muteType, boolean fromServer);

    /** The window's linker is muted this way now (fromServer: the server said so). */
    void updateMute(W window, WindowDataSource data, int muteType, boolean fromServer);

    void release();
}
