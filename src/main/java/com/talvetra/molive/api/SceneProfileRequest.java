/*
 * Builds the request for a game scene's profile; the keys sceneId and gameId keep camelCase,
 * unlike roomid elsewhere.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.SceneProfileEntity;

/**
 * The profile of a game's scene.
 */
public class SceneProfileRequest extends BaseApiRequeset<SceneProfileEntity> {
    public SceneProfileRequest(String sceneId, String gameId) {
        super("/lsgame/scene/profile");
        mParams.put("sceneId", sceneId);
        mParams.put("gameId", gameId);
    }
}
