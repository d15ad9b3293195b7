package com.talvetra.molive.connect.bean;

/**
 * Where a window sits in the window container, as fractions of the container's width and height.
 */
public class WindowRatioPosition {
    /**
     * The fields are public and mutable. The HasBean constructor copies the values, so later
     * changes to the bean do not reach this object.
     */
    public float xRatio;
    public float yRatio;
    public float wRatio;
    public float hRatio;

    public WindowRatioPosition(float xRatio, float yRatio, float wRatio, float hRatio) {
        this.xRatio = xRatio;
        this.yRatio = yRatio;
        this.wRatio = wRatio;
        this.hRatio = hRatio;
    }

    /** A link user's window from the stream's SEI. */
    public WindowRatioPosition(OnlineMediaPosition.HasBean bean) {
        // The bean must not be null.
        this(bean.getX(), bean.getY(), bean.getW(), bean.getH());
    }
}
