// Stand-in for the publishing engine (com.talvetra.molive.media.publish), which is not rebuilt
// here: a room's media (encode) config as the engine takes it.
package com.talvetra.molive.media.publish;

public class MediaConfigWrapper {
}
