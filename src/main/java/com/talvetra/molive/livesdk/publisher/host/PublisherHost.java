package com.talvetra.molive.livesdk.publisher.host;

import com.talvetra.molive.livesdk.publisher.Publisher;

/**
 * A link's publisher that plays the other users of the link: it can mute one of them for this user.
 */
public interface PublisherHost extends Publisher {
    /** The user's (momo id) voice is muted or heard again here. */
    void muteUser(long momoId, boolean mute);

    /** A numeric value of the link's windows reaches the publisher; one that has no use for it ignores it. */
    default void applyValue(long value) {
    }
}
