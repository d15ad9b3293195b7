/*
 * Component event that carries one PlayerBean, set in the constructor and only read through the
 * getter afterwards.
 */
package com.talvetra.molive.connect.manager.cmpevent;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;
import com.talvetra.molive.media.player.bean.PlayerBean;

public class OnStartPlayEvent implements BaseCmpEvent {
    private PlayerBean playerBean;

    public OnStartPlayEvent(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }

    public PlayerBean getPlayerBean() {
        return playerBean;
    }
}
