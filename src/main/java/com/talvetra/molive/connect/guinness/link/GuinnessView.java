/*
 * Contract for a Guinness presenter: it takes link and room profile data, status text, per-id
 * timestamps and mute changes, is bound to a component, and can be released.
 */
package com.talvetra.molive.connect.guinness.link;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.IView;

public interface GuinnessView extends IView {

    void showRoomProfile(RoomProfileLink.DataEntity dataEntity);

    void attachComponent(AbsComponent component);

    void setStatus(String status);

    void setStatusAt(String id, long timemills);

    void setMuted(String id, boolean mute);

    void setRoomData(RoomProfile.DataEntity profile);

    void release();
}
