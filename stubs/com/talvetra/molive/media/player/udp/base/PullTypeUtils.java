// Stand-in for the media playback engine (com.talvetra.molive.media): the kinds of pull player.
package com.talvetra.molive.media.player.udp.base;

public final class PullTypeUtils {
    /** A plain (CDN) pull. */
    public static final int PULL_TYPE_NORMAL = 0;
    /** An RTC pull that also pushes (broadcaster). */
    public static final int PULL_TYPE_RTC = 1;

    private PullTypeUtils() {
    }

    /** The player type a push type links with: every push type links through RTC. */
    public static int toPlayerType(int pushType) {
        return PULL_TYPE_RTC;
    }

    public static boolean isRtcPullType(int pullType) {
        return pullType == PULL_TYPE_RTC;
    }
}
