/*
 * Publisher-side Guinness connect controller, created by GuinnessConnectModule through
 * createController. On bind it builds a GuinnessPlayerPresenter over the publish view and window
 * container, wraps it in a GuinnessEventComponent and attaches that to the activity's root
 * component. On unbind it detaches that component.
 */
package com.talvetra.molive.connect.guinness.audience2;

import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.guinness.player.GuinnessEventComponent;
import com.talvetra.molive.connect.guinness.player.GuinnessPlayerPresenter;
import com.talvetra.molive.connect.guinness.player.GuinnessPlayerView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.media.publish.PublishView;

public class GuinnessPublisherController extends ConnectController {

    AbsComponent<GuinnessPlayerView> playerComponent;
    GuinnessPlayerView playerHolder;

    public GuinnessPublisherController(ILiveActivity activity) {
        super(activity);
    }

    @Override
    protected void onUnbind() {
        // The null check covers unbind without a prior bind; the field still holds the component
        // after detaching.
        if (playerComponent != null) {
            getLiveActivity().getRootComponent().detachChild(playerComponent);
        }
    }

    @Override
    protected void onBind(PublishView publishView, WindowContainerView windowContainerView) {
        // The presenter is built first because the component takes it as its view.
        playerHolder = new GuinnessPlayerPresenter(publishView, windowContainerView, mPhoneLiveViewHolder);
        playerComponent = new GuinnessEventComponent(getNomalActivity(), playerHolder);
        getLiveActivity().getRootComponent().attachChild(playerComponent);
    }
}
