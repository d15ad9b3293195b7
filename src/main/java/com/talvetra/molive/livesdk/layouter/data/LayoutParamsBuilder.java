package com.talvetra.molive.livesdk.layouter.data;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The link set converter: the push canvas's size, the size of the video it is played at, and the
 * windows' seats in the canvas.
 */
public class LayoutParamsBuilder {
    private LinkLayoutParams.LayoutMode layoutMode = LinkLayoutParams.LayoutMode.Rect;
    private int canvasWidth;
    private int canvasHeight;
    private int videoWidth;
    private int videoHeight;
    private final List<Rect> seats = new ArrayList<>();

    public void setLayoutMode(LinkLayoutParams.LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /** A window's seat at (x, y), w by h in the canvas. */
    public void addSeat(int x, int y, int w, int h) {
        seats.add(new Rect(x, y, x + w, y + h));
    }

    public List<Rect> getSeats() {
        return seats;
    }

    /** No seats any more. */
    public void reset() {
        seats.clear();
    }

    @Override
    public String toString() {
        return "LayoutParamsBuilder{" + layoutMode + ", canvas=" + canvasWidth + "x" + canvasHeight
                + ", video=" + videoWidth + "x" + videoHeight + ", seats=" + seats + "}";
    }
}
