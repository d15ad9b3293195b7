// Stand-in for the mini-game SDK (com.talvetra.mgs): the camera vision data a video game may ask for.
package com.talvetra.mgs.sdk.videogame.bridge;

public enum VideoCVType {
    FACE,
    BODY
}
