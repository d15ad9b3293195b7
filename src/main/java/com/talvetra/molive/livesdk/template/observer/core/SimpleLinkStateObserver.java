package com.talvetra.molive.livesdk.template.observer.core;

import com.talvetra.mediacore.audio.AudioVolumeWeight;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.template.observer.base.ListObserver;

/**
 * Hears a link's linked users (D) and how loud each of them speaks.
 */
public abstract class SimpleLinkStateObserver<D extends WindowData> extends ListObserver<D> {
    /** The linked users' volumes now. */
    public void onAudioVolumeChange(AudioVolumeWeight[] weights) {
    }
}
