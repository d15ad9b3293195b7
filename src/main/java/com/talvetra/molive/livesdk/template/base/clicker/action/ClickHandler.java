package com.talvetra.molive.livesdk.template.base.clicker.action;

import android.util.SparseArray;

import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource;

/**
 * Takes the taps on a link's windows and hands them to its click manager.
 */
public interface ClickHandler {
    /**
     * The windows it takes taps on; the taps go to the manager set by setClickManager.
     */
    void setWindowViews(SparseArray<WindowView<WindowData>> windows);

    void setClickManager(ClickManager clickManager);

    void setWindowData(WindowDataSource windowData);

    /** The window's menu (if shown) goes. */
    void dismissPopDialog();

    void destroy();
}
