// Stand-in for the media engine (com.talvetra.molive.media), which is not rebuilt here: hears the
// push move from one pusher to another.
package com.talvetra.molive.media.ext.push;

import com.talvetra.molive.media.ext.model.TypeConstant;

public class PusherListener {
    public void beforePusherChanged(TypeConstant.PusherType type) {
    }

    public void afterPusherChanged(TypeConstant.PusherType type) {
    }

    public void onPusherPublishing(TypeConstant.PusherType type) {
    }
}
