/*
 * Audience controller for Guinness playback rooms. On bind it sets a priority for
 * onCanActivityFinish, builds a GuinnessHostFlowManager view and a GuinnessComponent around it,
 * attaches the component to the root, then links the view back to the component. It resumes the
 * player on activity resume, pauses it on stop, and while bound lets isConnecting decide whether
 * the activity may finish.
 */
package com.talvetra.molive.connect.guinness.audience2;

import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.connect.guinness.component.GuinnessComponent;
import com.talvetra.molive.connect.guinness.component.GuinnessHostFlowManager;
import com.talvetra.molive.connect.guinness.component.GuinnessPlayerView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;

public class GuinnessPlaybackController extends AudienceConnect {

    GuinnessComponent guinnessWindow;
    GuinnessPlayerView guinnessWindowView;

    public GuinnessPlaybackController(ILiveActivity activity) {
        super(activity);
    }

    @Override
    protected StatusHolder getStatusHolder() {
        // A new StatusHolder is returned on each call, so no instance is shared between calls.
        return new StatusHolder();
    }

    @Override
    protected void onBind(DecoratePlayer player, WindowContainerView windowContainerView) {
        // Priority 10000 is set for onCanActivityFinish, which this class overrides, before the
        // component is built.
        setMethodPriority(AbsLiveController.Method.onCanActivityFinish, 10000);
        guinnessWindowView = new GuinnessHostFlowManager(windowContainerView, player, mPhoneLiveViewHolder);
        guinnessWindow = new GuinnessComponent(getNomalActivity(), guinnessWindowView, getPermissionManager());
        getLiveActivity().getRootComponent().attachChild(guinnessWindow);

        // The view gets its component only after the component has been attached. This completes
        // the two-way link: the component was built with the view, and now the view holds the
        // component.
        guinnessWindowView.attachComponent(guinnessWindow);
    }

    @Override
    protected void onUnbind() {
        if (guinnessWindow != null) {
            getLiveActivity().getRootComponent().detachChild(guinnessWindow);
        }
    }

    @Override
    public void onActivityResume() {
        if (player != null) {
            // Resumes with the player's own current player info. The null check covers resume
            // events that arrive when no player is set.
            player.resumePlay(player.getPlayerInfo());
        }

    }

    @Override
    public void onActivityStop() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public boolean onCanActivityFinish() {
        // Before bind the field is null and the base class answers.
        return guinnessWindow != null ? guinnessWindow.isConnecting() : super.onCanActivityFinish();
    }

}
