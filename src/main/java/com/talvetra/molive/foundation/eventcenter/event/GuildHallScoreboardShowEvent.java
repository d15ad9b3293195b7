package com.talvetra.molive.foundation.eventcenter.event;

/** The hall PK's score board was shown (true) or taken away (false). */
public class GuildHallScoreboardShowEvent extends BaseEvent {
    /**
     * Final: one event carries one change, true shown, false removed.
     */
    private final boolean show;

    public GuildHallScoreboardShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
