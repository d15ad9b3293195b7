package com.talvetra.molive.livesdk.layouter.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.livesdk.layouter.data.WindowData;

/**
 * A window of the link layout at a position (0-based), showing the data of the user in it: its
 * layout (windowLayout) is shown once data is bound, over the user's video (renderView).
 */
public abstract class WindowView<T extends WindowData> extends FrameLayout {
    private final int position;
    protected ViewGroup windowLayout;
    protected T bindingData;
    protected View renderView;

    public WindowView(Context context, int position) {
        super(context);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void bindData(T data) {
        bindingData = data;
        if (windowLayout != null && windowLayout.getParent() == null) {
            addView(windowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public WindowData getWindowData() {
        return bindingData;
    }

    /** The id of the user in the window, or null. */
    public String getMomoId() {
        return bindingData == null ? null : bindingData.getMomoid();
    }

    /** The user's mute type (1 and 3 muted, 2 not). */
    public int getMuteType() {
        return 2;
    }

    public void onMuteTypeChanged(int muteType) {
    }

    /** The window leaves the layout: it lets go of what it shows. */
    public void onRecycle() {
    }

    /** After onRecycle: the window drops its video. */
    public void onRecycleExt() {
        if (renderView != null && renderView.getParent() == this) {
            removeView(renderView);
        }
    }
}
