package com.talvetra.molive.livesdk.layouter.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.livesdk.layouter.adapter.WindowUpdatable;
import com.talvetra.molive.livesdk.layouter.data.WindowData;

/**
 * A link window at a seat (its position): its root layout, the data it shows and the linker's
 * video view.
 */
public abstract class WindowView<D extends WindowData> implements WindowUpdatable {
    protected final Context context;
    private final int position;
    protected ViewGroup rootLayout;
    protected View playerView;
    private D windowData;
    /**
     * 2 until setMuteState runs.
     */
    private int muteType = 2;

    public WindowView(Context context, int position) {
        this.context = context;
        // The seat index is fixed at creation, so a window never moves to another seat.
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /** The root of the window, laid out by the layouter. */
    public View getView() {
        // Null until a subclass sets rootLayout. Until then the adapter skips placing the window.
        return rootLayout;
    }

    public ViewGroup getContainer() {
        return rootLayout;
    }

    /** What a tap on the window lands on. */
    public View getContainerView() {
        return getContainer();
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getBorderWidth() {
        return 0;
    }

    public D getWindowData() {
        return windowData;
    }

    public D getCurrentData() {
        return windowData;
    }

    public void bindData(D data) {
        windowData = data;
    }

    /** The linker's id (its momoid). */
    public String getStarId() {
        return windowData == null ? null : windowData.getMomoid();
    }

    /** The id the push and its SEI know the linker by. */
    public String getWindowId() {
        return windowData == null ? null : windowData.getAgora_momoid();
    }

    @Override
    public void clearWindow() {
        // Only drops the data. The video view and mute state stay.
        windowData = null;
    }

    /** How the linker's voice is muted now (the link's mute type). */
    @Override
    public void setMuteState(int state) {
        muteType = state;
    }

    /** Shows the window (it may have been hidden while empty). */
    public void refresh() {
        // Only shows the window. It doesn't rebind data.
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    public void resetState() {
    }

    public void addVideoView(View view) {
        // At most one video: the previous one is detached first.
        removeVideoView();
        playerView = view;
        // Index 0 puts the video under the window's other children. rootLayout must be set first,
        // or addView is called on null.
        getContainer().addView(view, 0, createVideoLayoutParams());
    }

    public void removeVideoView() {
        // Detaches the view from whatever parent holds it, not only from this window's root.
        if (playerView != null && playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        // Cleared even when the view wasn't attached, so getPlayerView returns null afterwards.
        playerView = null;
    }

    public void clearVideoView() {
        removeVideoView();
    }

    public View getPlayerView() {
        return playerView;
    }

    protected FrameLayout.LayoutParams createVideoLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected int getVideoMargin() {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    /** The window's root layout (rootLayout), as the guild hall's seat windows name it. */
    protected ViewGroup getWindowLayout() {
        return rootLayout;
    }

    protected void setWindowLayout(ViewGroup layout) {
        rootLayout = layout;
    }

    public ViewGroup getRootView() {
        return rootLayout;
    }

    /** The data shown (windowData), as the guild hall's seat windows name it. */
    protected D getBindingData() {
        return windowData;
    }

    protected void setBindingData(D data) {
        // The same field as bindData, so this changes getWindowData too.
        windowData = data;
    }

    /** The linker's video view (playerView), as the guild hall's seat windows name it. */
    protected View getRenderView() {
        return playerView;
    }

    /**
     * Sets the field only. Unlike addVideoView, it doesn't attach or detach any view.
     */
    protected void setRenderView(View view) {
        playerView = view;
    }

    /** The linker's id (getStarId). */
    public String getMomoId() {
        return getStarId();
    }

    /** The linker's mute type (1 and 3 muted, 2 not). */
    public int getMuteType() {
        return muteType;
    }

    public void onMuteTypeChanged(int muteType) {
    }

    /** The linker's star-light score goes back to 0. */
    public void clearScore() {
    }

    /** The window leaves the layout: it lets go of what it shows. */
    public void onRecycle() {
    }

    /** After onRecycle: the window drops its video. */
    public void onRecycleExt() {
        // Only the video goes. The data stays bound until clearWindow.
        removeVideoView();
    }
}
