// Stand-in for the SVGA animation player (com.talvetra.svgaplayer), which is not rebuilt here: what
// an animation's listener hears (loaded, load error, finished).
package com.talvetra.svgaplayer;

public class SVGAAnimListenerAdapter {
    public void onLoadSuccess(SVGAVideoEntity videoItem) {
    }

    public void loadResError(String msg) {
    }

    public void onFinished() {
    }
}
