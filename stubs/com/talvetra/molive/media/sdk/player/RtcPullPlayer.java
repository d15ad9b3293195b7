// Stand-in for the media engine's RTC pull player (com.talvetra.molive.media.sdk.player): pulls a
// linked stream over RTC with the config it is given.
package com.talvetra.molive.media.sdk.player;

import android.content.Context;

import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.player.PlayerConfig;

public class RtcPullPlayer extends IjkPlayer {
    private PlayerConfig config;

    public RtcPullPlayer(Context context) {
        super(context);
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }
}
