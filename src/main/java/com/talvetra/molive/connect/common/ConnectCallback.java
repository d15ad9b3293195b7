package com.talvetra.molive.connect.common;

import android.view.View;
import android.widget.FrameLayout;

import com.talvetra.molive.connect.window.WindowContainerView;

/**
 * The views a connect mode draws its link into: its own layer over the media, the room's window
 * container and the room's root.
 */
public interface ConnectCallback {
    FrameLayout getContainer();

    WindowContainerView getWindowContainer();

    /**
     * Null unless the mode overrides it. PkBackgroundUtil, for one, does nothing with a null root.
     */
    default View getRootView() {
        return null;
    }
}
