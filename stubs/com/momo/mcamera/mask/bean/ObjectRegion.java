// Stand-in for the camera effect engine (com.momo.mcamera): a region of the frame (x, y as
// fractions of the frame, w, h in pixels).
package com.momo.mcamera.mask.bean;

public class ObjectRegion {
    public float x;
    public float y;
    public float w;
    public float h;
}
