package com.talvetra.molive.gui.activities.live.engine;

import com.momo.xeengine.script.ScriptBridge;

/**
 * The live room's side of a gift game's Lua script: what the app pushes to the script (room and
 * game info), and what the script calls (LuaGameCallbackAdapter).
 */
public class LiveGameHandler {
    /**
     * Both infos are null until pushed; each push replaces the last one, and the getters return
     * the latest.
     */
    private String roomInfo;
    private String gameInfo;

    public void pushRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void pushGameInfo(String gameInfo) {
        this.gameInfo = gameInfo;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public String getGameInfo() {
        return gameInfo;
    }

    /** The script's calls; each does nothing unless overridden. */
    public static class LuaGameCallbackAdapter {
        /**
         * Returns an empty string, not null, when not overridden, so the script always gets a
         * string.
         */
        public String getUserInfo() {
            return "";
        }

        public void setTouchArea(String touchArea) {
        }

        public void loadImg(String url, ScriptBridge.Callback callback) {
        }

        public void removeGame(String gameId) {
        }

        public void uploadCurrentScore(int score) {
        }

        public void uploadScore(String urlParams) {
        }

        public void uploadScore(String urlParams, ScriptBridge.Callback callback) {
        }
    }
}
