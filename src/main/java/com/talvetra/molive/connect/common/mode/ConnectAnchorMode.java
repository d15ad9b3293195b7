package com.talvetra.molive.connect.common.mode;

/**
 * A new-link connect mode of the anchor's side: it tells whether the room starts in it
 * (isSupport) and creates its component. Higher priorities are asked first.
 */
public abstract class ConnectAnchorMode {
    protected final ModeCallbacks callbacks;
    private ModeComponent component;

    public ConnectAnchorMode(ModeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** The name of this mode's LiveMode. */
    public abstract String getLiveMode();

    /** The name of the ConnectMode the anchor is in while this mode is. */
    public abstract String getConnectModeName();

    public abstract boolean isSupport();

    protected abstract ModeComponent onCreateComponent();

    /**
     * 0 unless a mode overrides it. A mode that must win over another matching the same room
     * returns more.
     */
    public int getPriority() {
        return 0;
    }

    /**
     * Each call makes a new component, and only the latest one is kept for getComponent.
     */
    public ModeComponent createComponent() {
        component = onCreateComponent();
        return component;
    }

    public ModeComponent getComponent() {
        return component;
    }

    /** The mode is left: its component goes. */
    public void destroy() {
    }

    /**
     * getComponent answers null after this until createComponent runs again.
     */
    public void reset() {
        component = null;
    }
}
