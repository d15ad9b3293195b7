// Stand-in for the media engine's full-time pusher (com.talvetra.molive.media.ext.push): the
// push of an anchor's room while it links; it keeps the link tokens it is given, and a reset
// starts the push over without them.
package com.talvetra.molive.media.ext.push.fulltime;

import java.util.HashMap;
import java.util.Map;

public class FullTimePusher {
    private final Map<Long, String> tokens = new HashMap<>();
    private int resets;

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
