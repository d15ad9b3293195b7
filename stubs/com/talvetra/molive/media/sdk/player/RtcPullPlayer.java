// Stand-in for the media engine's RTC pull player (com.talvetra.molive.media.sdk.player): pulls a
// linked stream over RTC with the config it is given (a ConnectPlayer).
package com.talvetra.molive.media.sdk.player;

import android.content.Context;

public class RtcPullPlayer extends ConnectPlayer {
    public RtcPullPlayer(Context context) {
        super(context);
    }
}
