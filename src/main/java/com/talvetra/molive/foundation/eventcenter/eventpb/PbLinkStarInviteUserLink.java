package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.Link.LinkStarInviteUserLink pushed to the room: the star invites the
 * viewer to link.
 */
public class PbLinkStarInviteUserLink {
    private final DownProtos.Link.LinkStarInviteUserLink msg;

    /**
     * Keeps the message as given; null is not rejected and reaches getMsg unchanged.
     */
    public PbLinkStarInviteUserLink(DownProtos.Link.LinkStarInviteUserLink msg) {
        this.msg = msg;
    }

    public DownProtos.Link.LinkStarInviteUserLink getMsg() {
        return msg;
    }
}
