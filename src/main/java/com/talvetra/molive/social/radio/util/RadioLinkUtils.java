package com.talvetra.molive.social.radio.util;

import com.talvetra.molive.api.beans.RoomProfileLink;

/**
 * Reads who links how from a room's profile link.
 */
public final class RadioLinkUtils {
    private RadioLinkUtils() {
    }

    /** The link channel of the guest (0: not linked, or no channel). */
    public static int getChannelUid(RoomProfileLink.DataEntity profileLink, String momoId) {
        // Any missing level yields 0, the same as not linked.
        if (profileLink == null || profileLink.getConference_data() == null || profileLink.getConference_data().getList() == null) {
            return 0;
        }
        for (RoomProfileLink.DataEntity.ConferenceItemEntity item : profileLink.getConference_data().getList()) {
            // momoId must be non-null; the first matching item decides.
            if (item != null && momoId.equals(item.getMomoid())) {
                try {
                    // A null or non-numeric channel id also gives 0.
                    return Integer.parseInt(item.getAgora_momoid());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}
