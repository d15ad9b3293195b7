// Stand-in for the media engine's RTC players (com.talvetra.molive.media.sdk), which are not rebuilt
// here: a player of a link's mixed stream, set up with a publish config.
package com.talvetra.molive.media.sdk.player;

import android.content.Context;

import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.player.PlayerConfig;

public class ConnectPlayer extends IjkPlayer {
    private PlayerConfig config;

    public ConnectPlayer(Context context) {
        super(context);
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public PlayerConfig getConfig() {
        return config;
    }
}
