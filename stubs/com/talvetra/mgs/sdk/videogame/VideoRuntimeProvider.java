// Stand-in for the mini-game SDK (com.talvetra.mgs): what a video game asks of the app while it runs.
package com.talvetra.mgs.sdk.videogame;

import com.talvetra.mgs.sdk.videogame.bridge.VideoCVType;

public interface VideoRuntimeProvider {
    String getBaseInfoConfig();

    String getMomoId();

    void onReceiveSdkError(String error);

    void onReceiveCvRequest(VideoCVType cvType, int fps);
}
