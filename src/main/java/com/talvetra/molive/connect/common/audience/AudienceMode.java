package com.talvetra.molive.connect.common.audience;

import com.talvetra.molive.common.component.common.AbsComponent;

/**
 * A new-link connect mode of the viewer's side: named after its LiveMode, it tells whether the
 * room is in its mode and creates the component that the mode manager attaches to the room.
 * Higher priorities are asked first.
 */
public abstract class AudienceMode {
    protected final AudienceConnectCallback callback;
    private AbsComponent<?> component;

    public AudienceMode(AudienceConnectCallback callback) {
        this.callback = callback;
    }

    /** The name of this mode's LiveMode. */
    public abstract String getModeName();

    public abstract boolean isMatch();

    protected abstract AbsComponent<?> onCreateComponent();

    public int getPriority() {
        // Every mode sits at 0 unless it overrides this to be asked earlier.
        return 0;
    }

    public AbsComponent<?> createComponent() {
        // Each call creates a new component; the last one is kept for getComponent until onDetach
        // clears it.
        component = onCreateComponent();
        return component;
    }

    public AbsComponent<?> getComponent() {
        return component;
    }

    /** Whether the room may close now (false: this mode holds it open). */
    public boolean onCanActivityFinish() {
        return true;
    }

    public void onSei(String sei) {
    }

    public void onDetach() {
        component = null;
    }

    public void onRelease() {
    }
}
