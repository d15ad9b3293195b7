/*
 * Collects the parts of a link template through chained setters, each of which returns this same
 * factory, and build() hands them all to the template in one init call. Setters may be called in
 * any order and any part may be left unset, except the template itself. When both a layout
 * provider and a layouter are present, the layouter is first attached to the window container, so
 * its windows are placed before the template initialises.
 */
package com.talvetra.molive.livesdk.base;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.livesdk.layouter.base.core.LayouterBase;
import com.talvetra.molive.livesdk.layouter.base.window.BaseWindowLayouter;
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.layouter.listener.LayouterAdapter;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.LiveTemplate;

/**
 * Puts a link template together: its room, its windows and what lays them out, the media layout
 * and the window container.
 */
public class TemplateFactory {
    private LiveRoomHolder dataHolder;
    private LiveTemplate template;
    private LayouterAdapter layoutListener;
    private FrameLayout layoutMedia;
    private BaseLayouterAdapter<?, ?> layouter;
    private LayouterBase linkCallback;
    private BaseWindowLayouter layoutProvider;
    private ViewGroup windowContainer;

    /**
     * The room holder is the only part with a getter, so callers can read it back before build.
     */
    public TemplateFactory setDataHolder(LiveRoomHolder dataHolder) {
        this.dataHolder = dataHolder;
        return this;
    }

    public LiveRoomHolder getDataHolder() {
        return dataHolder;
    }

    public TemplateFactory setTemplate(LiveTemplate template) {
        this.template = template;
        return this;
    }

    public TemplateFactory setLayoutListener(LayouterAdapter layoutListener) {
        this.layoutListener = layoutListener;
        return this;
    }

    public TemplateFactory setLayoutMedia(FrameLayout layoutMedia) {
        this.layoutMedia = layoutMedia;
        return this;
    }

    public TemplateFactory setLayouter(BaseLayouterAdapter<?, ?> layouter) {
        this.layouter = layouter;
        return this;
    }

    public TemplateFactory setLinkCallback(LayouterBase linkCallback) {
        this.linkCallback = linkCallback;
        return this;
    }

    public TemplateFactory setWindowContainer(ViewGroup windowContainer) {
        this.windowContainer = windowContainer;
        return this;
    }

    /** What puts the layouter's windows in their container at its seats. */
    public TemplateFactory setLayoutProvider(BaseWindowLayouter layoutProvider) {
        this.layoutProvider = layoutProvider;
        return this;
    }

    /**
     * A null template makes this throw a NullPointerException; every other unset part reaches init
     * as null.
     */
    public LiveTemplate build() {
        // If either part is missing, the attach step is skipped and init still runs.
        if (layoutProvider != null && layouter != null) {
            layoutProvider.attach(layouter, windowContainer);
        }
        template.init(dataHolder, layouter, linkCallback, windowContainer, layoutMedia, layoutListener);
        return template;
    }
}
