package com.talvetra.molive.connect.window;

import com.talvetra.molive.connect.lsgame.view.LSGameLinkUserView;
import com.talvetra.molive.connect.lsgame.view.LSGameLoadingView;
import com.talvetra.molive.connect.lsgame.view.LSGameMenuView;
import com.talvetra.molive.connect.lsgame.view.LSGameWindowView;
import com.talvetra.molive.foundation.util.ScreenUtils;

/**
 * Creates the window view of a window type.
 */
public final class WindowViewFactory {
    private WindowViewFactory() {
    }

    public static AbsWindowView createWindowView(int windowType) {
        switch (windowType) {
            case 84:
                return new LSGameWindowView(ScreenUtils.getContext());
            case 85:
                return new LSGameMenuView(ScreenUtils.getContext());
            case 86:
                return new LSGameLoadingView(ScreenUtils.getContext());
            case 87:
                return new LSGameLinkUserView(ScreenUtils.getContext());
            default:
                throw new IllegalArgumentException("no window view of type " + windowType);
        }
    }
}
