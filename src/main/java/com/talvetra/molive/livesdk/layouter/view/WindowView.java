package com.talvetra.molive.livesdk.layouter.view;

import android.content.Context;
import android.view.ViewGroup;

import com.talvetra.molive.livesdk.layouter.adapter.WindowUpdatable;
import com.talvetra.molive.livesdk.layouter.data.WindowData;

/**
 * A link window at a seat index: the data it is bound to, and the view (container) that the
 * layouter puts at the seat.
 */
public abstract class WindowView<T extends WindowData> implements WindowUpdatable {
    private final Context context;
    private final int index;
    private T data;

    public WindowView(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    public Context getContext() {
        return context;
    }

    public int getIndex() {
        return index;
    }

    public abstract ViewGroup getContainer();

    public void bindEntity(T entity) {
        data = entity;
    }

    public T getData() {
        return data;
    }

    public String getMomoId() {
        return data == null ? null : data.getMomoid();
    }

    /** The id the push and its SEI know the window's user by. */
    public String getWindowId() {
        return data == null ? null : data.getAgora_momoid();
    }

    /** The border drawn around the window, in pixels. */
    public int getBorderWidth() {
        return 0;
    }

    @Override
    public void clearWindow() {
        data = null;
    }

    @Override
    public void setMuteState(int state) {
    }
}
