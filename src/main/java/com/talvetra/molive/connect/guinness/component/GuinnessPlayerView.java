/*
 * The player presenter implements this contract, which adds showing a media config, handling a
 * finish event, enabling, and reporting the connection state on top of GuinnessView.
 */
package com.talvetra.molive.connect.guinness.component;

import com.talvetra.molive.api.beans.RoomMediaConfigEntity;
import com.talvetra.molive.connect.guinness.link.GuinnessView;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuinnessFinish;

public interface GuinnessPlayerView extends GuinnessView {

    void showMediaConfig(RoomMediaConfigEntity.DataBean data);

    void onGuinnessFinish(PbGuinnessFinish pbGuinnessFinish);

    void setEnabled(boolean b);

    boolean isConnected();
}
