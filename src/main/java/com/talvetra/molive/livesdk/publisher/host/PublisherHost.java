package com.talvetra.molive.livesdk.publisher.host;

import com.talvetra.molive.livesdk.publisher.Publisher;

/**
 * A link's publisher that plays the other users of the link: it can mute one of them for this user.
 */
public interface PublisherHost extends Publisher {
    /** The user's (momo id) voice is muted or heard again here. */
    void muteUser(long momoId, boolean mute);
}
