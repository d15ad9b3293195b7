package com.talvetra.molive.gui.activities.live.component.videoanchorconnectmanager.eventout;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The anchor chose a waiting user to link, with the channel id the user links with.
 */
public class OnConnectUserClickEvent implements BaseCmpEvent {
    private final String momoid;
    private final String remoteAgoraId;

    /**
     * momoid names the chosen user and remoteAgoraId the channel id they link with; both are kept
     * as given.
     */
    public OnConnectUserClickEvent(String momoid, String remoteAgoraId) {
        this.momoid = momoid;
        this.remoteAgoraId = remoteAgoraId;
    }

    public String getMomoid() {
        return momoid;
    }

    public String getRemoteAgoraId() {
        return remoteAgoraId;
    }
}
