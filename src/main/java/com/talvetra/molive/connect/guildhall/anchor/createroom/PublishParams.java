/*
 * Values that PublishRequest sends to the server, plus setPub, through which the server reply is
 * handed back to the same object.
 */
package com.talvetra.molive.connect.guildhall.anchor.createroom;

import com.talvetra.molive.api.beans.RoomPQueryPub;

public interface PublishParams
{
    void setPub(RoomPQueryPub pub);

    String getRoomId();

    int getLinkMode();

    String getStarId();

    int getMode();

    boolean isPublic();

    int getLogupIntsec();

    String getPrivateKey();

    boolean isPlaying();

    int getPosition();

    int getBusinessType();
}
