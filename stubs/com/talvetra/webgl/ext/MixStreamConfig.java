// Stand-in for the game renderer's stream mixing settings (com.talvetra.webgl), read from a game's
// AGame.json: where the game's picture and the camera go in the pushed stream.
package com.talvetra.webgl.ext;

public class MixStreamConfig {
    public int width;
    public int height;
    public int cameraX;
    public int cameraY;
    public int cameraWidth;
    public int cameraHeight;
}
