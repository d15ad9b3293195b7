// Stand-in for the camera effect engine (com.momo.mcamera): where a sticker stands on the frame.
package com.momo.mcamera.mask.bean;

public class AbsolutePosition {
    private ObjectRegion center;

    public void setCenter(ObjectRegion center) {
        this.center = center;
    }
}
