package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.GameUploadScoreEntity;

import java.util.Map;

/**
 * Uploads a gift game's score to the path its script names, with the script's parameters.
 */
public class RoomUploadGameScoreRequest extends BaseApiRequeset<GameUploadScoreEntity> {
    public RoomUploadGameScoreRequest(String path, Map<String, String> params) {
        // The endpoint is whatever path the caller gives, not a fixed one.
        super(path);
        // A null map adds no parameters beyond what the base sets.
        if (params != null) {
            mParams.putAll(params);
        }
    }
}
