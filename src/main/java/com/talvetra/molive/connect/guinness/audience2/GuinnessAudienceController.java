/*
 * Audience-side Guinness connect controller. On bind it builds a GuinnessAudiencePanel over the
 * player and window container, wraps it in a GuinnessAudienceComponent and attaches that to the
 * activity's root component; on unbind it detaches the component again. While the component
 * exists, the component's interceptQuitRoom decides whether the activity may finish.
 */
package com.talvetra.molive.connect.guinness.audience2;

import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.connect.guinness.audience.GuinnessAudienceComponent;
import com.talvetra.molive.connect.guinness.audience.GuinnessAudiencePanel;
import com.talvetra.molive.connect.guinness.audience.GuinnessAudienceView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;

public class GuinnessAudienceController extends AudienceConnect {

    GuinnessAudienceComponent guinnessWindow;
    GuinnessAudienceView guinnessWindowHolder;

    public GuinnessAudienceController(ILiveActivity activity) {
        super(activity);
    }

    @Override
    protected void onBind(DecoratePlayer player, WindowContainerView windowContainerView) {
        // The boolean passed to the panel is true only when the profile's room type is 3.
        guinnessWindowHolder = new GuinnessAudiencePanel(player, windowContainerView, getLiveData().getProfile().getRtype() == 3, mPhoneLiveViewHolder);
        guinnessWindow = new GuinnessAudienceComponent(getNomalActivity(), guinnessWindowHolder);
        getLiveActivity().getRootComponent().attachChild(guinnessWindow);
    }

    @Override
    protected void onUnbind() {
        // Guards against unbind running before bind has created the component. The field is not
        // cleared after detaching, so onCanActivityFinish keeps asking the component afterwards.
        if (guinnessWindow != null) {
            getLiveActivity().getRootComponent().detachChild(guinnessWindow);
        }
    }

    @Override
    protected StatusHolder getStatusHolder() {
        return null;
    }

    @Override
    public boolean onCanActivityFinish() {
        // Before bind the field is null and the base class answers.
        return guinnessWindow != null ? guinnessWindow.interceptQuitRoom() : super.onCanActivityFinish();
    }
}
