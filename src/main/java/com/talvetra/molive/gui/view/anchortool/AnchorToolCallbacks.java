package com.talvetra.molive.gui.view.anchortool;

/**
 * What the anchor tool tells its owner.
 */
public final class AnchorToolCallbacks {
    /**
     * Only holds the listener type and is never instantiated.
     */
    private AnchorToolCallbacks() {
    }

    /** Hears a video effect chosen in the tool. */
    public interface EffectRequestListener {
        void onEffectSelected(String effect);
    }
}
