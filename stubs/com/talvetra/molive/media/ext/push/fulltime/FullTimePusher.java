// Stand-in for the media engine's full-time pusher (com.talvetra.molive.media.ext.push): the
// push of an anchor's room while it links; it keeps the link tokens it is given, and a reset
// starts the push over without them. It relays the push into another room's channel when asked,
// and tells its relay listener the relay events a test hands it (relayEvent, relayStateChanged).
package com.talvetra.molive.media.ext.push.fulltime;

import com.momo.piplinemomoext.listener.PipelineEventListener;

import java.util.HashMap;
import java.util.Map;

public class FullTimePusher {
    private final Map<Long, String> tokens = new HashMap<>();
    private int resets;
    private long relayRoomId;
    private String relayToken;
    private PipelineEventListener relayListener;

    /** The push is relayed into this room's channel (uid 0: the engine picks it), with this token. */
    public void startChannelRelay(long roomId, int uid, String token) {
        relayRoomId = roomId;
        relayToken = token;
    }

    public void stopChannelRelay() {
        relayRoomId = 0;
        relayToken = null;
    }

    /** The room the push is relayed into (0: none). */
    public long getRelayRoomId() {
        return relayRoomId;
    }

    public String getRelayToken() {
        return relayToken;
    }

    public void setRelayListener(PipelineEventListener listener) {
        relayListener = listener;
    }

    /** The engine reports a relay event. */
    public void relayEvent(int event) {
        if (relayListener != null) {
            relayListener.onChannelMediaRelayEvent(event);
        }
    }

    /** The engine reports the relay's state. */
    public void relayStateChanged(long userId, int state, String msg) {
        if (relayListener != null) {
            relayListener.onRelayError(userId, state, msg);
        }
    }

    /** The push starts over. */
    public void reset() {
        tokens.clear();
        resets++;
    }

    /** The token the user of this link id links with (of this link type). */
    public void updateToken(long momoId, int linkType, String token) {
        tokens.put(momoId, token);
    }

    public String getToken(long momoId) {
        return tokens.get(momoId);
    }

    public int getResets() {
        return resets;
    }
}
