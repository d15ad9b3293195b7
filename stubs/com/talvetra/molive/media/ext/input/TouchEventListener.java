// Stand-in for the media engine's input (com.talvetra.molive.media.ext): takes the touches on a
// game's surface, all pointers at once, with the index of the pointer that acted.
package com.talvetra.molive.media.ext.input;

public interface TouchEventListener {
    void onTouchEvent(int action, int[] touchesX, int[] touchesY, int actionTouchIndex, int[] pointersId);
}
