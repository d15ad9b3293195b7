package com.talvetra.molive.livesdk.template.base.clicker.action;

import com.talvetra.molive.livesdk.layouter.adapter.WindowUpdatable;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource;

import java.util.List;

/**
 * The actions of a link's windows: the menu a window offers the user, and what each item does
 * through the click presenter.
 */
public interface ClickManager {
    void setClickPresenter(ClickPresenter<WindowUpdatable> presenter);

    /**
     * The action strings of a window's menu; onClick takes one such string as its action.
     */
    List<String> getMenuItems(WindowView<WindowData> windowView, WindowDataSource data);

    void onClick(String action, WindowView<WindowData> windowView, WindowDataSource data);

    /** The window's linker is now muted or not (the menu's mute item to offer). */
    void onMuteChanged(String action, WindowView<WindowData> windowView, WindowDataSource data);

    /**
     * Ends the manager's work for the link.
     */
    void release();
}
