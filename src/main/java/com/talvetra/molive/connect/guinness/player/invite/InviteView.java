/*
 * Operations InviteComponent uses to drive the invite UI. hideInvite and dismissPopup both close
 * it, and in InvitePresenter only hideInvite also detaches the floating view.
 */
package com.talvetra.molive.connect.guinness.player.invite;

import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.IView;

public interface InviteView extends IView {
    void hideInvite();

    void showInvite(int countDown, String hostId, String roomId, String icon);

    void setComponent(AbsComponent component);

    void setProfileRoomId(String roomId);

    void dismissPopup();
}
