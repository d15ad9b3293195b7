package com.talvetra.molive.connect.lsgame;

import android.view.View;
import android.view.ViewGroup;

import com.talvetra.mls.InitData;
import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl;
import com.talvetra.molive.gui.common.videogift.VideoEffectManager;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An LS game in a live room: its IM control messages, the game's effect and what the room shows.
 */
public abstract class LSGameTestBase extends LiveRoomTestBase {
    /**
     * Every control's ext points at this Lua page. The tests compare page.url with it.
     */
    static final String LUA = "https://lua.example/lsgame.lua";

    /** The ext of a control message: the Lua page, the game's app info and its players. */
    static String ext(String... players) throws Exception {
        JSONArray list = new JSONArray();
        for (String player : players) {
            list.put(new JSONObject().put("momoid", player).put("nickName", "nick-" + player).put("avatar", "a-" + player));
        }
        return new JSONObject().put("lua", LUA)
                .put("effectJson", new JSONObject().put("appInfo", "{\"app\":1}").toString())
                .put("resultUserList", list.toString()).toString();
    }

    /**
     * Delivers a game control for scene1, game1 and effect1 through the IM helper. It then idles,
     * so what the control causes is already visible to the caller.
     */
    static void control(int type, String ext) {
        LiveImHelper.deliver(new PbRoomLsGameControl(new DownProtos.RoomLsGameControl(type, "scene1", "game1", "effect1", ext)));
        idle();
    }

    /** The game's effect: its folder holds the game (mg-dist) with its stream config and app info. */
    static void serveEffect() {
        VideoEffectManager.serve("effect1", Map.of("mg-dist/AGame.json", "{\"width\":720,\"height\":960}",
                "mg-dist/AGame.config", "{\"appInfo\":\"{\\\"app\\\":2}\"}"));
    }

    /**
     * Only the container's direct children are searched. Nested windows are not found.
     */
    static List<AbsWindowView> windows(ViewGroup container, int type) {
        List<AbsWindowView> found = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof AbsWindowView && ((AbsWindowView) child).getWindowType() == type) {
                found.add((AbsWindowView) child);
            }
        }
        return found;
    }

    /** The Lua page running in the view tree, or null. */
    static InitData luaPage(View view) {
        if (view.getTag() instanceof InitData) {
            return (InitData) view.getTag();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                InitData page = luaPage(((ViewGroup) view).getChildAt(i));
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    /** Closes the room (which drops its game's controls) and forgets the served effects. */
    @After
    public void closeRoom() {
        // The room is null when a test never opened one. Pause, stop and destroy run in lifecycle
        // order.
        if (room != null) {
            room.pause().stop().destroy();
        }
        // Served effects are static, so they are cleared before the next test.
        VideoEffectManager.reset();
    }
}
