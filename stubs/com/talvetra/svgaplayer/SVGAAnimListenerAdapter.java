// Stand-in for the SVGA animation player (com.talvetra.svgaplayer): hears an animation load (or
// fail to), start and finish.
package com.talvetra.svgaplayer;

public abstract class SVGAAnimListenerAdapter {
    public void onLoadSuccess(SVGAVideoEntity videoItem) {
    }

    public void loadResError(String errMsg) {
    }

    public void onStart() {
    }

    public void onFinished() {
    }
}
