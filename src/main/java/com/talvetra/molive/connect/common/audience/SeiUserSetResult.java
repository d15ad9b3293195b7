package com.talvetra.molive.connect.common.audience;

import java.util.Set;

/**
 * The link users (their ids in the stream) that the stream's last SEI shows.
 */
public class SeiUserSetResult {
    private final Set<String> userIds;

    public SeiUserSetResult(Set<String> userIds) {
        // Kept as given, not copied; later changes to the set show through.
        this.userIds = userIds;
    }

    public Set<String> getUserIds() {
        return userIds;
    }
}
