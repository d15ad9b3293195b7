// Stand-in for the game renderer of the media engine (com.talvetra.molive.media.ext), which is not
// rebuilt here: it draws no game. It keeps what it is given (surface, game, bridges, codec), runs no
// script: a test makes the game's script call a bridge (scriptCall), and it keeps the script
// functions and touches the app sends it.
package com.talvetra.molive.media.ext.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.talvetra.mgs.sdk.bridge.Call;
import com.talvetra.mgs.sdk.bridge.IBridge;
import com.talvetra.mgs.sdk.videogame.MgVideoInstance;
import com.talvetra.mgs.sdk.videogame.VideoRuntimeProvider;
import com.talvetra.molive.media.ext.input.TouchEventListener;
import com.talvetra.webgl.ext.GameRenderConfig;
import com.talvetra.webgl.ext.MixStreamConfig;
import com.talvetra.webgl.filter.MomoLiveWebGLFilter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameRenderer implements TouchEventListener {
    public interface StopCallback {
        void onStopped();
    }

    public interface Callback {
        void onFinished();
    }

    private final GameRenderConfig config;
    private final Map<String, IBridge> bridges = new HashMap<>();
    private final List<String> functionCalls = new ArrayList<>();
    private Surface surface;
    private boolean rendering;
    private boolean released;
    private String gamePath;
    private VideoRuntimeProvider runtimeProvider;
    private MixStreamConfig previewCodec;
    private Callback callback;
    private int[] lastTouch;

    public GameRenderer(Context context, Object sharedContext, GameRenderConfig config, MgVideoInstance.OnGameLoadListener listener) {
        this.config = config;
    }

    public GameRenderConfig getConfig() {
        return config;
    }

    /** The filter is ready once the renderer exists; the listener hears it on the main thread. */
    public void setFilterInitListener(MomoLiveWebGLFilter.FilterInitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::initFinish);
        }
    }

    public void attachSurface(Surface surface) {
        this.surface = surface;
    }

    public void detachSurface() {
        surface = null;
        rendering = false;
    }

    public void detachSurface(Surface surface) {
        if (this.surface == surface) {
            detachSurface();
        }
    }

    public void startRender(Surface surface) {
        this.surface = surface;
        rendering = true;
    }

    public void resumeRender(Surface surface) {
        startRender(surface);
    }

    public void registerBridge(String name, IBridge bridge) {
        bridges.put(name, bridge);
    }

    public void loadGame(String path, VideoRuntimeProvider provider) {
        gamePath = path;
        runtimeProvider = provider;
    }

    public String getGamePath() {
        return gamePath;
    }

    public VideoRuntimeProvider getRuntimeProvider() {
        return runtimeProvider;
    }

    public void addPreviewCodec(MixStreamConfig config) {
        previewCodec = config;
    }

    public MixStreamConfig getPreviewCodec() {
        return previewCodec;
    }

    /** Calls a function of the game's script with a JSON argument. */
    public void callFunction(String function, String json) {
        functionCalls.add(function + ":" + json);
    }

    public List<String> getFunctionCalls() {
        return functionCalls;
    }

    /** The game's script calls a bridge that the app registered; null when there is none. */
    public IBridge.Response scriptCall(String bridge, String method, JSONObject params) {
        IBridge target = bridges.get(bridge);
        return target == null ? null : target.runCommand(new Call(bridge, method, params));
    }

    /** Stops the game and its picture; the callback hears it at once. */
    public void stopGame(StopCallback stopCallback) {
        rendering = false;
        gamePath = null;
        if (stopCallback != null) {
            stopCallback.onStopped();
        }
    }

    /** Told when the game has finished: at once when nothing renders. */
    public void setCallback(Callback callback) {
        this.callback = callback;
        if (callback != null && (!rendering || released)) {
            callback.onFinished();
        }
    }

    public void release() {
        released = true;
        rendering = false;
        if (callback != null) {
            callback.onFinished();
        }
    }

    public boolean isRendering() {
        return rendering;
    }

    @Override
    public void onTouchEvent(int action, int[] touchesX, int[] touchesY, int actionTouchIndex, int[] pointersId) {
        lastTouch = new int[]{action, actionTouchIndex, pointersId[actionTouchIndex]};
    }

    /** The last touch: its action, the acting pointer's index and that pointer's id. */
    public int[] getLastTouch() {
        return lastTouch;
    }
}
