package com.talvetra.molive.livesdk.publisher.impl.master;

import com.talvetra.molive.media.ext.push.fulltime.FullTimePusher;

import com.talvetra.molive.livesdk.publisher.host.PublisherHost;
import com.talvetra.molive.media.publish.PublishView;

/**
 * The anchor's push in a link (the room's publish view).
 */
public class MasterPublisher implements PublisherHost {
    /**
     * May be null; every call below then does nothing, getPusher returns null and isOnline returns
     * false.
     */
    private final PublishView publishView;

    public MasterPublisher(PublishView publishView) {
        this.publishView = publishView;
    }

    /** The engine's pusher of the room's push. */
    public FullTimePusher getPusher() {
        return publishView == null ? null : publishView.getPusher();
    }

    public PublishView getPublishView() {
        return publishView;
    }

    @Override
    public boolean isOnline() {
        // Online only while the view is publishing; a missing view counts as offline.
        return publishView != null && publishView.isPublishing();
    }

    /** The anchor's voice is muted in the push. */
    public void setMute(boolean mute) {
        if (publishView != null) {
            publishView.setMute(mute);
        }
    }

    /** The volume of the anchor's voice in the push. */
    public void setVolume(float volume) {
        if (publishView != null) {
            publishView.setVolume(volume);
        }
    }

    @Override
    public void muteUser(long momoId, boolean mute) {
        if (publishView != null) {
            // Goes to the view's playback of that remote user; the anchor's own voice is muted
            // through setMute instead.
            publishView.muteRemoteAudio(momoId, mute);
        }
    }

    /** The push's link type (the hall's 124, 126 in a hall battle). */
    public void setLinkType(int linkType) {
        if (publishView != null) {
            publishView.setLinkType(linkType);
        }
    }

    /** The push pauses (the room went to the background) or goes on. */
    public void setPaused(boolean paused) {
        if (publishView != null) {
            publishView.setPaused(paused);
        }
    }
}
