package com.talvetra.molive.connect.window;

/**
 * Creates the window view of a window type.
 */
public final class WindowViewFactory {
    private WindowViewFactory() {
    }

    public static AbsWindowView createWindowView(int windowType) {
        switch (windowType) {
            default:
                throw new IllegalArgumentException("no window view of type " + windowType);
        }
    }
}
