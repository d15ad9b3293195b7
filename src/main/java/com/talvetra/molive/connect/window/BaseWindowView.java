/*
 * Binds one inflated layout into fields and lets callers fill it. AbsWindowView's constructor
 * calls initViews, so every view field is assigned before the subclass constructor body runs. The
 * fields carry no initializers, and that is why those assignments survive: an initializer such as
 * = null would run after super() returns and wipe them. Each setter writes straight into its view,
 * while the window id, position and type come from AbsWindowView.
 */
package com.talvetra.molive.connect.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.molive.sdk.R;

/**
 * A connect window that shows a user: their name, star count (thumbs), seat index, a tag, labels
 * and a crown over whatever the window's container holds (their video).
 */
public abstract class BaseWindowView extends AbsWindowView {

    /** Hears a tap on the window. */
    public interface OnWindowClickListener {
        void onWindowClick();
    }

    /**
     * The layout's window_container group, kept for subclasses; nothing here adds to it.
     */
    protected ViewGroup container;
    protected ImageView avatarView;
    protected TextView nickView;
    protected TextView thumbView;
    protected TextView indexView;
    protected TextView tagView;
    protected ImageView dangerLabel;
    protected TextView hourView;
    protected ImageView crownView;
    /**
     * Only stored and returned here; no view shows it.
     */
    protected String momoId;

    public BaseWindowView(Context context) {
        super(context);
    }

    public BaseWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Passing this as the root attaches the layout's children directly under the window, so
        // the finds below search them.
        inflate(getContext(), R.layout.hani_view_window_base, this);
        container = findViewById(R.id.window_container);
        avatarView = findViewById(R.id.window_avatar);
        nickView = findViewById(R.id.window_nick);
        thumbView = findViewById(R.id.window_star_count);
        indexView = findViewById(R.id.window_index);
        tagView = findViewById(R.id.window_tag);
        dangerLabel = findViewById(R.id.window_danger_label);
        hourView = findViewById(R.id.window_hour);
        crownView = findViewById(R.id.window_crown);
    }

    /**
     * A null listener clears the tap handler. Otherwise the wrapper forwards each tap, and a later
     * call replaces it.
     */
    public void setOnWindowClickListener(final OnWindowClickListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWindowClick();
            }
        });
    }

    public String getMomoId() {
        return momoId;
    }

    public void setMomoId(String momoId) {
        this.momoId = momoId;
    }

    public void setNickName(String nickName) {
        nickView.setText(nickName);
    }

    public void setStarCount(String starCount) {
        thumbView.setText(starCount);
    }

    public void setTagText(String text) {
        tagView.setText(text);
    }

    public void setTagViewStyle(int backgroundResId) {
        tagView.setBackgroundResource(backgroundResId);
    }

    public void setCrownVisible(boolean visible) {
        // GONE, not INVISIBLE, so a hidden crown also gives up its layout space.
        crownView.setVisibility(visible ? VISIBLE : GONE);
    }
}
