/*
 * Holds, in public fields, the values that the request step and the publish step read, and exposes
 * them through three interfaces so that one object can travel through both steps. The request step
 * reads the room fields through PublishParams and stores the server reply with setPub. The publish
 * step then reads that same reply back through PublishContext.getPub, so setPub has to run before
 * publishing starts. Several getters return a field stored under a different name.
 */
package com.talvetra.molive.connect.guildhall.anchor.createroom;

import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

public class AnchorSnapshot implements FullTimeRoomParams, PublishParams, PublishContext
{
    public ILiveActivity activity;
    public RoomProfile.DataEntity profileData;
    /**
     * Written by setPub and returned by getPub; it stays null unless setPub runs or the field is
     * assigned directly.
     */
    public RoomPQueryPub profile;
    public int windowCount;
    public int businessType;
    public String roomId;
    public int linkMode;
    public String dynamicKey;
    public int pushType;
    public boolean micEnabled;
    public int logcolIntsec;
    public String privateKey;
    public boolean playing;
    public int position;
    public String userSig;
    /** The flow starts again after a failure it may not retry. */
    public boolean isRestart;

    @Override
    public RoomProfile.DataEntity getProfile()
    {
        return profileData;
    }

    @Override
    public void setPub(RoomPQueryPub pub)
    {
        profile = pub;
    }

    @Override
    public RoomPQueryPub getPub()
    {
        return profile;
    }

    @Override
    public int getWindowCount()
    {
        return windowCount;
    }

    @Override
    public ILiveActivity getActivity()
    {
        return activity;
    }

    @Override
    public String getRoomId()
    {
        return roomId;
    }

    @Override
    public int getLinkMode()
    {
        return linkMode;
    }

    @Override
    public String getStarId()
    {
        // getStarId returns dynamicKey, so the request step sends dynamicKey in the star id slot.
        return dynamicKey;
    }

    @Override
    public int getMode()
    {
        // getMode returns pushType, and isPublic returns micEnabled.
        return pushType;
    }

    @Override
    public boolean isPublic()
    {
        return micEnabled;
    }

    @Override
    public int getLogupIntsec()
    {
        return logcolIntsec;
    }

    @Override
    public String getPrivateKey()
    {
        return privateKey;
    }

    @Override
    public boolean isPlaying()
    {
        return playing;
    }

    @Override
    public int getPosition()
    {
        return position;
    }

    @Override
    public int getBusinessType()
    {
        return businessType;
    }

    @Override
    public int getSubMode()
    {
        // getSubMode returns windowCount, the same value that getWindowCount returns.
        return windowCount;
    }
}
