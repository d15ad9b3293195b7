// Stand-in for the publishing engine (com.talvetra.molive.media.publish): the phone live publish view
// whose pipeline can also render a game into the pushed video.
package com.talvetra.molive.media.publish;

import android.content.Context;

import com.talvetra.mgs.sdk.videogame.MgVideoInstance;
import com.talvetra.molive.media.ext.game.GameRenderer;
import com.talvetra.webgl.ext.GameRenderConfig;

public class PipelinePhoneLivePublishView extends VideoPublishView {
    private GameRenderer gameRenderer;

    public PipelinePhoneLivePublishView(Context context) {
        super(context);
    }

    public GameRenderer createGameRenderer(GameRenderConfig config, MgVideoInstance.OnGameLoadListener listener) {
        gameRenderer = new GameRenderer(getContext(), null, config, listener);
        return gameRenderer;
    }

    /** The last game renderer made. */
    public GameRenderer getGameRenderer() {
        return gameRenderer;
    }
}
