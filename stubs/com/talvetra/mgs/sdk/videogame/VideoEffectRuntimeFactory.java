// Stand-in for the mini-game SDK (com.talvetra.mgs): the runtime of a gift's video game, made from
// what the app provides for it; here the app's provider itself.
package com.talvetra.mgs.sdk.videogame;

public final class VideoEffectRuntimeFactory {
    private VideoEffectRuntimeFactory() {
    }

    public static VideoRuntimeProvider create(String giftId, VideoRuntimeProvider provider) {
        return provider;
    }
}
