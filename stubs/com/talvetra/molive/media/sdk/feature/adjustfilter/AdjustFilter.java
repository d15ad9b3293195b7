// Stand-in for the media engine's beauty filter (com.talvetra.molive.media): a player or publisher
// whose filter strength can be set.
package com.talvetra.molive.media.sdk.feature.adjustfilter;

public interface AdjustFilter {
    void setAdjustLevel(int level);
}
