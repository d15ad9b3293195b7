package com.talvetra.molive.connect;

import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.AudienceConnectManager;
import com.talvetra.molive.connect.common.audience.AudienceMode;
import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.common.mode.ConnectAnchorMode;
import com.talvetra.molive.connect.common.mode.LiveConnectMode;
import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.ModeComponent;
import com.talvetra.molive.connect.manager.anchor.AnchorModeController;
import com.talvetra.molive.connect.manager.audience.AudienceModeManager;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A test's view of the live room's mode managers: the room picks its connect mode itself (from the
 * profile, SEI and mode events). Where a test names the mode it expects, the managers' own mode of
 * that class is made current, unless it already is; the instance the test built is released.
 */
public class ModeHarness {
    private final LiveActivity activity;

    public ModeHarness(LiveActivity activity) {
        this.activity = activity;
    }

    private AudienceModeManager audience() {
        return activity.getAudienceModeManager();
    }

    private AnchorModeController anchor() {
        return activity.getAnchorModeController();
    }

    public AudienceConnectCallback audienceCallback() {
        return audience().getCallback();
    }

    public ModeCallbacks anchorCallbacks() {
        return anchor().getCallbacks();
    }

    public AudienceConnectManager currentMode() {
        // Null when the activity has no viewer mode manager.
        return audience() == null ? null : audience().getCurrentMode();
    }

    public AudienceConnect currentController() {
        return audience() == null ? null : audience().getCurrentController();
    }

    public LiveConnectMode currentAnchorMode() {
        return anchor() == null ? null : anchor().getCallbacks().getCurrentMode();
    }

    public ConnectController currentAnchorController() {
        return anchor() == null ? null : anchor().getCurrentController();
    }

    @SuppressWarnings("unchecked")
    private static <T> T listed(Object manager, String listName, Class<?> type) {
        try {
            Field field = manager.getClass().getDeclaredField(listName);
            field.setAccessible(true);
            for (Object mode : (List<Object>) field.get(manager)) {
                if (mode.getClass() == type) {
                    return (T) mode;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The room leaves its connect mode: the viewer's goes back to the default, the anchor's to none. */
    @SuppressWarnings("unchecked")
    public void leaveMode() {
        if (audience() != null) {
            try {
                // Index 0 of modeList is taken as the default mode, so the list must not be empty.
                Field field = AudienceModeManager.class.getDeclaredField("modeList");
                field.setAccessible(true);
                audience().switchMode(((List<AudienceConnectManager>) field.get(audience())).get(0));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (anchor() != null) {
            // Null leaves the anchor with no new-link mode.
            anchor().switchAnchorMode(null);
        }
    }

    /** Makes the viewer's mode of this class current and gives its controller. */
    public AudienceConnect switchMode(AudienceConnectManager mode) {
        // The test's instance is always released, and only the manager's own one is made current.
        // A class the manager does not list would be switched to null.
        AudienceConnectManager own = listed(audience(), "modeList", mode.getClass());
        mode.onRelease();
        // When that class is already current with a controller, the switch is skipped, so the
        // controller and its state survive.
        if (audience().getCurrentMode() == null || audience().getCurrentMode().getClass() != mode.getClass()
                || audience().getCurrentController() == null) {
            audience().switchMode(own);
        }
        return audience().getCurrentController();
    }

    /** Makes the viewer's new-link mode of this class current and gives its component. */
    public AbsComponent<?> attachNewLink(AudienceMode mode) {
        AudienceMode own = listed(audience(), "newLinkModeList", mode.getClass());
        AudienceMode current = audience().getCurrentNewLinkMode();
        // Already attached with this class: the current mode is kept and the new one released.
        if (current != null && current.getClass() == mode.getClass()) {
            mode.onRelease();
            return current.getComponent();
        }
        // The test's instance is attached only when the manager lists no mode of its class;
        // otherwise it is released.
        if (own != null) {
            mode.onRelease();
        }
        audience().switchNewLinkMode(own != null ? own : mode);
        return audience().getCurrentNewLinkMode().getComponent();
    }

    /** Makes the anchor's mode of this class current and gives its controller. */
    public ConnectController switchAnchorMode(LiveConnectMode mode) {
        LiveConnectMode own = listed(anchor(), "connectModes", mode.getClass());
        mode.release();
        // Same reuse rule as the viewer's switch: switch only when the class or the controller is
        // missing.
        if (anchor().getCurrentController() == null || currentAnchorMode() == null || currentAnchorMode().getClass() != mode.getClass()) {
            anchor().switchMode(own);
        }
        return anchor().getCurrentController();
    }

    /** Makes the anchor's new-link mode of this class current and gives its component. */
    public ModeComponent attachNewLink(ConnectAnchorMode mode) {
        ConnectAnchorMode own = listed(anchor(), "anchorModes", mode.getClass());
        ConnectAnchorMode target = own != null ? own : mode;
        // Anchor new-link modes are destroyed, not released. The test's instance is destroyed only
        // when the manager's own one replaces it.
        if (own != null) {
            mode.destroy();
        }
        anchor().switchAnchorMode(target);
        // The component of the mode actually attached, which may not be the argument.
        return target.getComponent();
    }
}
