/*
 * Hosts one participant's video SurfaceView inside a conference window and keeps that
 * participant's conference entry beside it. Callers set the slot with setPos before attachSurface,
 * because the slot decides the margins and z-order the surface gets. setConferenceData and the two
 * id getters share the same entry, and reset drops both the entry and the surface. Subclasses
 * supply updateConferenceData, while the tick and state callbacks do nothing here.
 */
package com.talvetra.molive.connect.guinness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.window.AbsWindowView;

public abstract class BaseGuinnessWindowView extends AbsWindowView {

    protected SurfaceView surfaceView;
    /**
     * Conference entry for whoever occupies this window; it is null after reset, which makes both
     * id getters return null.
     */
    private RoomProfileLink.DataEntity.ConferenceItemEntity conferenceData;
    /**
     * Slot index read by attachSurface: 0 and 1 get one-sided margins and anything else gets the
     * overlay treatment; it stays 0 until setPos is called.
     */
    private int pos;

    public BaseGuinnessWindowView(Context context) {
        super(context);
    }

    public BaseGuinnessWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGuinnessWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachSurface(SurfaceView surfaceView, int index) {
        // A null surface detaches the current one and clears the field, so the next attach starts
        // with nothing to remove.
        if (surfaceView == null) {
            if (this.surfaceView != null) {
                removeView(this.surfaceView);
            }
            this.surfaceView = surfaceView;
            return;
        }
        // Re-attaching the surface already shown here returns early, which avoids a needless
        // remove and add.
        if (surfaceView == this.surfaceView && surfaceView.getParent() == this) {
            return;
        }

        if (this.surfaceView != null) {
            removeView(this.surfaceView);
        }
        this.surfaceView = surfaceView;
        // A view can have only one parent and addView throws if the surface is still attached
        // elsewhere, so it is detached first.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        int padding = getWindowPadding();

        // Margins and z-order depend on the window position
        if (pos == 0) {
            // Slot 0 is inset on the right and bottom; for example, a padding of 8 gives margins
            // (0, 0, 8, 8).
            params.setMargins(0, 0, padding, padding);
            surfaceView.setZOrderOnTop(false);
            surfaceView.setZOrderMediaOverlay(false);
        } else if (pos == 1) {
            // Slot 1 mirrors slot 0, inset on the left instead of the right.
            params.setMargins(padding, 0, 0, padding);
            surfaceView.setZOrderOnTop(false);
            surfaceView.setZOrderMediaOverlay(false);
        } else {
            // Other slots are inset on both sides and placed on top, so this surface draws over
            // sibling surfaces.
            params.setMargins(padding, 0, padding, padding);
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
        }
        addView(surfaceView, index, params);
        // Makes the surface buffer follow the view's laid-out size, which includes the margins
        // just set.
        surfaceView.getHolder().setSizeFromLayout();

    }

    @Override
    public void onTick(Long tick) {

    }

    @Override
    public void onStateChanged(boolean isReady) {

    }

    public abstract void updateConferenceData(boolean busy, RoomProfileLink.DataEntity.ConferenceItemEntity data);

    public void clearSurface() {
        if (surfaceView != null) {
            removeView(surfaceView);
        }
        // The field is cleared even when it was already null, so repeated calls are harmless.
        surfaceView = null;
    }

    public void reset() {
        setConferenceData(null);
        clearSurface();

    }

    public String getConfEncryptId() {
        if (conferenceData != null) {
            return conferenceData.getAgora_momoid();
        }
        return null;
    }

    public String getConfMomoId() {
        if (conferenceData != null) {
            return conferenceData.getMomoid();
        }
        return null;
    }

    public RoomProfileLink.DataEntity.ConferenceItemEntity getConferenceData() {
        return conferenceData;
    }

    public void setConferenceData(RoomProfileLink.DataEntity.ConferenceItemEntity conferenceData) {
        this.conferenceData = conferenceData;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
