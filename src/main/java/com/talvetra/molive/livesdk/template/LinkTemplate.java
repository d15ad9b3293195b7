package com.talvetra.molive.livesdk.template;

import com.talvetra.molive.livesdk.template.observer.base.LinkObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A viewer's link template: besides the link observers, the observers of the link's events.
 */
public abstract class LinkTemplate extends LiveTemplate {
    /**
     * Kept apart from linkObservers: LiveTemplate never notifies or releases these.
     */
    protected final List<LinkObserver> eventObservers = new ArrayList<>();
}
