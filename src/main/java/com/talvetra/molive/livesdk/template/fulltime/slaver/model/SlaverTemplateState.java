/*
 * Chain state for a guest's connect chain, carrying the same fields as Params.
 */
package com.talvetra.molive.livesdk.template.fulltime.slaver.model;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.livesdk.template.fulltime.slaver.template.Params;

/**
 * A linked guest's link as its chain runs.
 */
public class SlaverTemplateState extends Params {
    /**
     * start supplies the room's business type as connectMode.
     */
    public SlaverTemplateState(String source, int connectMode, RoomProfileLink.DataEntity linkConfig) {
        super(source, connectMode, linkConfig);
    }
}
