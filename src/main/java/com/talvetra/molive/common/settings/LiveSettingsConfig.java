package com.talvetra.molive.common.settings;

import com.talvetra.molive.api.beans.LiveSettings;

/**
 * The live module's settings from the server's config (/config/live/settings), read when a live
 * room opens; everything is off until they arrive.
 */
public final class LiveSettingsConfig {
    private static volatile LiveSettings.DataEntity settings = new LiveSettings.DataEntity();

    private LiveSettingsConfig() {
    }

    public static void update(LiveSettings.DataEntity newSettings) {
        settings = newSettings == null ? new LiveSettings.DataEntity() : newSettings;
    }

    /** Whether the new-link connect modes are used. */
    public static boolean isNewLink() {
        return settings.getNew_link() == 1;
    }

    /** Whether the new-link template of this version is used. */
    public static boolean isNewLinkTemplate(int template) {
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

    /** Seconds between hall battle heartbeats. */
    public static int hallBattleInterval() {
        return settings.getHall_battle_interval();
    }

    /** The room's settings as the server sent them. */
    public static LiveSettings.DataEntity getSettings() {
        return settings;
    }

    /** How a game is drawn: 1 natively, else by a web page; null when the server says nothing. */
    public static Integer webGl() {
        return settings.getWeb_gl();
    }
}
