// Stand-in for the media engine's camera input (com.talvetra.molive.media.ext): what hears the
// camera surface's changes.
package com.talvetra.molive.media.ext.input.common;

public class CameraInput {
    public abstract static class SurfaceLifecycle {
        /** The camera opened (true) or closed. */
        public abstract void onCameraStateChanged(boolean opened);
    }
}
