// Stand-in for the media engine's pipeline event listener (com.momo.piplinemomoext), which is not
// rebuilt here: it hears a push's channel relay (its media relayed into another room's channel).
package com.momo.piplinemomoext.listener;

public abstract class PipelineEventListener {
    /** A relay event: 2 the other room's channel was joined, 3 joining it failed. */
    public static final int RELAY_EVENT_JOINED = 2;
    public static final int RELAY_EVENT_JOIN_FAILED = 3;
    /** Relay states: 1 connecting, 2 running, 3 failed. */
    public static final int RELAY_STATE_CONNECTING = 1;
    public static final int RELAY_STATE_RUNNING = 2;

    public static boolean isRelayFailed(int event) {
        return event == RELAY_EVENT_JOIN_FAILED;
    }

    public static boolean isRelaySuccess(int event) {
        return event == RELAY_EVENT_JOINED;
    }

    /** The relay connects or runs. */
    public static boolean isConnectSuccess(int state) {
        return state == RELAY_STATE_CONNECTING || state == RELAY_STATE_RUNNING;
    }

    public void onChannelMediaRelayEvent(int event) {
    }

    /** The relay's state changed (see the states above). */
    public void onRelayError(long userId, int errorCode, String errMsg) {
    }
}
