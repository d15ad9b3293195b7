// Stand-in for the game renderer's settings (com.talvetra.webgl): its size, frame rate and whether
// its picture joins the anchor's preview.
package com.talvetra.webgl.ext;

public class GameRenderConfig {
    public boolean setPreviewCodec;
    public int renderWidth;
    public int renderHeight;
    public int gameFps;
}
