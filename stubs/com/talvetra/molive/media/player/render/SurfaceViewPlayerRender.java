// Stand-in for the media playback engine (com.talvetra.molive.media): the surface a player draws
// on, and who hears it get a size.
package com.talvetra.molive.media.player.render;

public class SurfaceViewPlayerRender {
    public interface SurfaceRenderChangeListener {
        void onSurfaceRenderChanged();
    }
}
