// Stand-in for the game renderer's filter (com.talvetra.webgl).
package com.talvetra.webgl.filter;

public class MomoLiveWebGLFilter {
    /** Told once the filter is ready to draw. */
    public interface FilterInitListener {
        void initFinish();
    }
}
