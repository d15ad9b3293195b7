package com.talvetra.molive.livesdk.template.fulltime.master;

import com.talvetra.molive.livesdk.publisher.impl.master.MasterPublisher;
import com.talvetra.molive.livesdk.template.LiveTemplate;
import com.talvetra.molive.livesdk.template.observer.base.ObserverProvider;
import com.talvetra.molive.livesdk.template.observer.base.StateObserver;
import com.talvetra.molive.media.publish.PublishView;

/**
 * The anchor's full-time link: the room's push (its publisher) with the guests' windows.
 */
public class FullTimeTemplate extends LiveTemplate {
    private final MasterPublisher publisher;

    public FullTimeTemplate(PublishView publishView) {
        publisher = new MasterPublisher(publishView);
    }

    @Override
    public MasterPublisher getPublisher() {
        return publisher;
    }

    /** It hears the push and the windows from now until the link is released. */
    public void addStateObserver(StateObserver<MasterPublisher> observer) {
        addObserver((ObserverProvider<MasterPublisher>) () -> observer);
    }
}
