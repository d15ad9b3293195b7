// Stand-in for the XE game engine's script bridge (com.momo.xeengine): how the app answers a call of
// the game's Lua script.
package com.momo.xeengine.script;

public class ScriptBridge {
    public interface Callback {
        void call(String result);
    }
}
