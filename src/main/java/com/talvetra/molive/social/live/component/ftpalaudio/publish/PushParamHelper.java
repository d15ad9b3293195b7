package com.talvetra.molive.social.live.component.ftpalaudio.publish;

import com.talvetra.molive.api.beans.FulltimeEncodeConfig;
import com.talvetra.molive.media.publish.PublishView;

/**
 * Sets the push's link parameters from an encode config: the canvas is the encode size, and the
 * link carries the config's video bitrate.
 */
public final class PushParamHelper {
    private PushParamHelper() {
    }

    public static void setEncodeConfig(PublishView publishView, FulltimeEncodeConfig config) {
        // A fresh set of parameters replaces the old one. Only the window position is carried
        // over, and only when there were parameters before.
        PublishView.LinkMicParameters parameters = new PublishView.LinkMicParameters();
        if (publishView.getLinkMicParameters() != null) {
            parameters.positionX = publishView.getLinkMicParameters().positionX;
            parameters.positionY = publishView.getLinkMicParameters().positionY;
        }
        parameters.canvasWidth = config.encodeWidth;
        parameters.canvasHeight = config.encodeHeight;
        parameters.linkMicType = config.vbit_rate;
        publishView.setLinkMicParameters(parameters);
    }
}
