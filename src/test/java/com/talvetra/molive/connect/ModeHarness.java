package com.talvetra.molive.connect;

import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.AudienceConnectManager;
import com.talvetra.molive.connect.common.audience.AudienceMode;
import com.talvetra.molive.connect.common.audience.AudienceViewAttachable;
import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.common.mode.ConnectAnchorMode;
import com.talvetra.molive.connect.common.mode.LiveConnectMode;
import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.ModeComponent;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.media.publish.PublishView;

/**
 * Until the mode managers are built, this attaches a connect mode to a live room the way they do:
 * the mode gets the manager's callback, and once it matches, its controller (or new-link
 * component) is attached with the room's player or publish view, window container and views.
 */
public class ModeHarness {
    private final LiveActivity activity;
    public AudienceConnectManager currentMode;
    public AudienceConnect currentController;
    public LiveConnectMode currentAnchorMode;
    public ConnectController currentAnchorController;

    public ModeHarness(LiveActivity activity) {
        this.activity = activity;
    }

    public final AudienceConnectCallback audienceCallback = new AudienceConnectCallback() {
        @Override
        public void onEvent(AudienceConnectManager mode) {
            switchMode(mode);
        }

        @Override
        public void onEvent(String mode) {
        }

        @Override
        public LiveData getLiveData() {
            return activity.getLiveData();
        }

        @Override
        public DecoratePlayer getPlayer() {
            return activity.getPlayer();
        }

        @Override
        public AudienceConnect getCurrentController() {
            return currentController;
        }

        @Override
        public AudienceConnectManager getCurrentMode() {
            return currentMode;
        }

        @Override
        public ILiveActivity getLiveActivity() {
            return activity;
        }

        /** The managers pick the room's mode again: with no other mode here, one that no longer matches is left. */
        @Override
        public void requestSelectMode() {
            if (currentMode != null && !currentMode.isMatch()) {
                if (currentController != null) {
                    currentController.detach();
                    activity.dettachController(currentController);
                    currentController = null;
                }
                currentMode.onDetach();
                currentMode = null;
                activity.setLiveMode(ILiveActivity.LiveMode.Phone);
            }
        }
    };

    public final ModeCallbacks anchorCallbacks = new ModeCallbacks() {
        @Override
        public void selectDefaultMode() {
        }

        @Override
        public LiveData getLiveData() {
            return activity.getLiveData();
        }

        @Override
        public PublishView getPublishView() {
            return activity.getPublishView();
        }

        @Override
        public ConnectController getCurrentController() {
            return currentAnchorController;
        }

        @Override
        public LiveConnectMode getCurrentMode() {
            return currentAnchorMode;
        }

        @Override
        public ILiveActivity getLiveActivity() {
            return activity;
        }

        @Override
        public void onEvent(LiveConnectMode liveConnectMode) {
            switchAnchorMode(liveConnectMode);
        }

        @Override
        public void onEvent(String name) {
        }
    };

    /** Detaches the current viewer mode and attaches this one's controller. */
    public AudienceConnect switchMode(AudienceConnectManager mode) {
        if (currentController != null) {
            currentController.detach();
            activity.dettachController(currentController);
            currentMode.onDetach();
            currentController = null;
        }
        currentMode = mode;
        AudienceConnect controller = mode.createConnect(activity);
        if (controller != null) {
            currentController = controller;
            controller.attach(activity.getPlayer(), activity.getViewHolder().windowContainerView, activity.getViewHolder());
        }
        activity.setLiveMode(mode.getLiveMode());
        return controller;
    }

    /** Attaches a new-link viewer mode's component to the room. */
    public AbsComponent<?> attachNewLink(AudienceMode mode) {
        AbsComponent<?> component = mode.createComponent();
        if (component instanceof AudienceViewAttachable) {
            ((AudienceViewAttachable) component).attach(activity, activity.getViewHolder().windowContainerView,
                    activity.getPlayer(), activity.getViewHolder());
        }
        activity.getRootComponent().attachChild(component);
        activity.setLiveMode(ILiveActivity.LiveMode.valueOf(mode.getModeName()));
        return component;
    }

    /** Detaches the current anchor mode and attaches this one's controller. */
    public ConnectController switchAnchorMode(LiveConnectMode mode) {
        if (currentAnchorController != null) {
            currentAnchorController.onDetach();
            activity.dettachController(currentAnchorController);
            currentAnchorController = null;
        }
        currentAnchorMode = mode;
        ConnectController controller = mode.createController(activity);
        if (controller != null) {
            currentAnchorController = controller;
            controller.attach(activity.getPublishView(), activity.getViewHolder().windowContainerView, activity.getViewHolder());
        }
        activity.setLiveMode(mode.getLiveMode());
        return controller;
    }

    /** Attaches a new-link anchor mode's component to the room. */
    public ModeComponent attachNewLink(ConnectAnchorMode mode) {
        ModeComponent component = mode.createComponent();
        component.attach(activity, activity.getViewHolder().windowContainerView, activity.getPublishView(), activity.getViewHolder());
        component.onComponentSwitched(null);
        if (component instanceof AbsComponent) {
            activity.getRootComponent().attachChild((AbsComponent<?>) component);
        }
        activity.setLiveMode(ILiveActivity.LiveMode.valueOf(mode.getLiveMode()));
        return component;
    }
}
