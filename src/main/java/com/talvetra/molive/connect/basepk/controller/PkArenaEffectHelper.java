/*
 * Holds the arena effect names for the anchor's published picture, only while a publish view is
 * set; release empties the list and forgets the view.
 */
package com.talvetra.molive.connect.basepk.controller;

import com.talvetra.molive.media.publish.PublishView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the effects the anchor's published picture wears during an arena, until released.
 */
public class PkArenaEffectHelper {
    private PublishView publishView;
    private final List<String> effects = new ArrayList<>();

    public void setPublishView(PublishView publishView) {
        this.publishView = publishView;
    }

    /**
     * Clears first, so a null list or an unset publish view leaves no effects rather than the
     * previous ones.
     */
    public void setArenaEffects(List<String> arenaEffects) {
        effects.clear();
        if (arenaEffects != null && publishView != null) {
            effects.addAll(arenaEffects);
        }
    }

    public void release() {
        effects.clear();
        publishView = null;
    }
}
