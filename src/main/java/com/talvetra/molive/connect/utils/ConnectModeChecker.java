package com.talvetra.molive.connect.utils;

import com.google.gson.Gson;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.settings.LiveSettingsConfig;
import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.molive.connect.friends.FriendsConnectWindowView;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.livesdk.FunctionSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The friends room's layout and settings. Its video is a 352 x 640 canvas: the anchor's header,
 * then two rows of three guest seats (1 to 6), all in the band that starts 5.32% down and takes
 * 564/960 of the height. The anchor's SEI tells viewers this layout (link mode 10).
 */
public final class ConnectModeChecker {
    /**
     * TOP and both heights are fractions of the video's height.
     */
    private static final float TOP = 0.0532f;
    /**
     * The header is 282/960, about 0.294, and each seat row is 141/960, about 0.147. The header
     * plus two seat rows is 564/960, about 0.5875.
     */
    private static final float HEADER_HEIGHT = 282 / 960f;
    private static final float SEAT_HEIGHT = 141 / 960f;
    private static final Gson gson = new Gson();

    private ConnectModeChecker() {
    }

    /** Whether linking is on. */
    public static boolean isEnabled() {
        return FunctionSwitch.isEnabled("Func_Lianmai");
    }

    /** The friends video's size. */
    public static boolean isConnectVideoSize(int width, int height) {
        // Only exactly 528 x 564 matches; a scaled copy of that size does not.
        return width == 528 && height == 564;
    }

    /** Whether the friends room shows full screen (else in its video band). */
    public static boolean isFullScreenMode() {
        return LiveSettingsConfig.isFriendsFullScreen();
    }

    /** Whether the anchor's device merges the guests' videos into the push. */
    public static boolean isInHighLevelFriendship() {
        return LiveSettingsConfig.isFriendsHighLevel();
    }

    /** Whether the anchor's link settings link the first waiting viewer by themselves. */
    public static boolean isAutoConnectMode(LiveData liveData) {
        // Any link of this chain may be null, and any null means the mode is not automatic.
        return liveData != null && liveData.getProfileLinkModel() != null && liveData.getProfileLinkModel().getMakeFriendConfig() != null
                && liveData.getProfileLinkModel().getMakeFriendConfig().getOnline_type() == 1;
    }

    /** How many viewers wait to link. */
    public static int getWaitCount(RoomProfileLink.DataEntity profileLink) {
        return profileLink == null ? 0 : profileLink.getWait_num();
    }

    public static WindowRatioPosition getHeaderPosition() {
        return new WindowRatioPosition(0, TOP, 1, HEADER_HEIGHT);
    }

    /** The seat of this index (0 to 5). */
    public static WindowRatioPosition getWindowPosition(int index) {
        // The column is index % 3 and the row is index / 3 by integer division. For example, index
        // 4 gives x = 1/3 and y = 0.0532 + 0.294 + 0.147, about 0.494.
        return new WindowRatioPosition(index % 3 / 3f, TOP + HEADER_HEIGHT + index / 3 * SEAT_HEIGHT, 1 / 3f, SEAT_HEIGHT);
    }

    /** Where the background stands while guests link: the video band. */
    public static WindowRatioPosition getFriendsSplashPosition() {
        // This is the header plus both seat rows, running from 0.0532 to about 0.641 of the
        // height.
        return new WindowRatioPosition(0, TOP, 1, HEADER_HEIGHT + 2 * SEAT_HEIGHT);
    }

    /** Where the background stands while the anchor is alone: the whole screen. */
    public static WindowRatioPosition getSoloSplashPosition() {
        return new WindowRatioPosition(0, 0, 1, 1);
    }

    /** The SEI of the anchor alone. */
    public static String buildMasterSei(String master, long timeDistance) {
        Map<String, Object> info = info(master);
        info.put("td", timeDistance);
        // With no windows, conf and mfuid hold only the header.
        return sei(info, null);
    }

    /**
     * The SEI of the friends layout for a video of this size: the anchor's header, then each
     * window's user (id "none": an empty seat).
     */
    public static String buildSei(String master, int width, int height, List<FriendsConnectWindowView> windows, boolean friends) {
        Map<String, Object> info = info(master);
        info.put("w", width);
        info.put("h", height);
        return sei(info, windows);
    }

    /** The SEI the anchor's device merges the guests' videos by. */
    public static String buildMergeSei(String master, List<FriendsConnectWindowView> windows, boolean friends) {
        Map<String, Object> info = info(master);
        // merge marks the SEI the device merges by; unlike buildSei, it carries no width or
        // height.
        info.put("merge", 1);
        return sei(info, windows);
    }

    private static Map<String, Object> info(String master) {
        Map<String, Object> info = new HashMap<>();
        // ConnectUtils.getConnectMode reads this back from info.mode, so viewers can tell this
        // layout.
        info.put("mode", 10);
        info.put("ver", ver());
        info.put("master", master);
        return info;
    }

    private static Map<String, Object> ver() {
        Map<String, Object> ver = new HashMap<>();
        ver.put("m", 1);
        ver.put("mf", 1);
        return ver;
    }

    private static String sei(Map<String, Object> info, List<FriendsConnectWindowView> windows) {
        List<Map<String, Object>> conf = new ArrayList<>();
        List<Map<String, Object>> users = new ArrayList<>();
        // The header always comes first in conf and mfuid, keyed by the master id; String.valueOf
        // turns a null master into the text "null".
        conf.add(window(String.valueOf(info.get("master")), getHeaderPosition(), 1));
        users.add(window(String.valueOf(info.get("master")), getHeaderPosition(), 1));
        StringBuilder layout = new StringBuilder();
        if (windows != null) {
            // All six seats are always written in order, so empty seats still hold their place in
            // both lists.
            for (int index = 1; index <= 6; index++) {
                String id = "none";
                for (FriendsConnectWindowView window : windows) {
                    // A waiting window, or one with no encrypt id, leaves the seat as "none". If
                    // two windows claim the same index, the later one in the list wins.
                    if (window.getCurrentIndex() == index && !window.isWaiting() && window.getEncryptId() != null && !window.getEncryptId().isEmpty()) {
                        id = window.getEncryptId();
                    }
                }
                conf.add(window(id, getWindowPosition(index - 1), 1));
                users.add(window(id, getWindowPosition(index - 1), 1));
                // inv hashes the joined ids (six empty seats give "none," six times), so any
                // change of occupant changes it, barring a hash collision.
                layout.append(id).append(',');
            }
        }
        info.put("inv", layout.toString().hashCode());
        // mfuid repeats conf's entries in separate maps, and both lists go into the JSON.
        info.put("mfuid", users);
        Map<String, Object> sei = new HashMap<>();
        sei.put("info", info);
        sei.put("conf", conf);
        // HashMap key order is not fixed, so the field order of the JSON may vary; compare SEIs by
        // content, not by text.
        return gson.toJson(sei);
    }

    private static Map<String, Object> window(String id, WindowRatioPosition position, int online) {
        Map<String, Object> window = new HashMap<>();
        window.put("id", id);
        window.put("x", position.xRatio);
        window.put("y", position.yRatio);
        window.put("w", position.wRatio);
        window.put("h", position.hRatio);
        // ol is always 1, since every caller passes 1, empty seats included.
        window.put("ol", online);
        return window;
    }
}
