package com.talvetra.molive.api.beans;

/**
 * A stage seat kept for an invited anchor until it joins: status 1 waits for the answer, 2 timed out.
 */
public class GuinnessEmptyItem extends RoomProfileLink.DataEntity.ConferenceItemEntity {
    /**
     * Public and read directly; 0 until set, which is neither waiting (1) nor timed out (2).
     */
    public int status;
}
