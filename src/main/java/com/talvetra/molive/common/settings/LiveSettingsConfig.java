package com.talvetra.molive.common.settings;

import com.talvetra.molive.api.beans.LiveSettings;

/**
 * The live module's settings from the server's config (/config/live/settings), read when a live
 * room opens; everything is off until they arrive.
 */
public final class LiveSettingsConfig {
    /**
     * The field is volatile so that readers on other threads see the latest update. It is never
     * null, so readers need no null check.
     */
    private static volatile LiveSettings.DataEntity settings = new LiveSettings.DataEntity();

    private LiveSettingsConfig() {
    }

    public static void update(LiveSettings.DataEntity newSettings) {
        // A null update resets every setting to off rather than keeping the old ones.
        settings = newSettings == null ? new LiveSettings.DataEntity() : newSettings;
    }

    /** Whether the new-link connect modes are used. */
    public static boolean isNewLink() {
        return settings.getNew_link() == 1;
    }

    /** Whether the new-link template of this version is used. */
    public static boolean isNewLinkTemplate(int template) {
        // For example, with new_link_template 2, only isNewLinkTemplate(2) is true.
        return settings.getNew_link_template() == template;
    }

    public static boolean isGuildHallRect() {
        return settings.getGuild_hall_rect() == 1;
    }

    public static boolean isFoldScreen() {
        return settings.getFold_screen() == 1;
    }

    public static boolean hallInTimeOpen() {
        return settings.getHall_in_time_open() == 1;
    }

    /** Whether a viewer passes over a SEI that repeats the last one. */
    public static boolean seiOpt() {
        return settings.getSei_opt() == 1;
    }

    /** Whether the stars' thumbs (星光) are hidden. */
    public static boolean isHideThumbs() {
        return settings.getHide_thumbs() == 1;
    }

    /** Whether a multi-room viewer picks a star by its window (else the room's star is the one). */
    public static boolean multiWindowSelect() {
        return settings.getMulti_window_select() == 1;
    }

    /** Whether a linking anchor checks the media config before it connects. */
    public static boolean isMultiMediaConfig() {
        return settings.getMulti_media_config() == 1;
    }

    /** Seconds between hall battle heartbeats. */
    public static int hallBattleInterval() {
        return settings.getHall_battle_interval();
    }

    /** The room's settings as the server sent them. */
    public static LiveSettings.DataEntity getSettings() {
        // The returned object stays the same until the next update. A caller that holds on to it
        // keeps the old settings after an update.
        return settings;
    }

    /** Whether the server turned this function of the module off. */
    public static boolean isFunctionDisabled(String function) {
        // A null list means no function is disabled. Matching is by exact name.
        return settings.getDisabled_functions() != null && settings.getDisabled_functions().contains(function);
    }

    /** Whether an anchor may end links by stopping the push when their heartbeat stops. */
    public static boolean isHeartbeatEnable() {
        return settings.getHeartbeat_enable() == 1;
    }

    /** Whether the friends room shows full screen. */
    public static boolean isFriendsFullScreen() {
        return settings.getFriends_full_screen() == 1;
    }

    /** Whether the friends anchor's device merges the guests' videos into the push. */
    public static boolean isFriendsHighLevel() {
        return settings.getFriends_high_level() == 1;
    }

    /** The look of the rooms whose link button leads viewers to link (0: none). */
    public static int getLeadingMode() {
        // ConnectModeConfig.isLeadingMode compares this with a room's look.
        return settings.getFriends_leading_mode();
    }

    /** How a game is drawn: 1 natively, else by a web page; null when the server says nothing. */
    public static Integer webGl() {
        // A null value stays null here. LiveSettings wraps it as an invalid IntegerType.
        return settings.getWeb_gl();
    }
}
