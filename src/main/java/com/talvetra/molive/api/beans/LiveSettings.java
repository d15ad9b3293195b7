/*
 * Holds the live module's config as one nested entity of switches, mostly ints with getters only.
 * Fields left unset read as 0, except hall_battle_interval, which starts at 10, and the list and
 * web_gl, which stay null.
 */
package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * The live module's settings in the server's config.
 */
public class LiveSettings extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Each switch keeps its snake_case name in its getter, such as getNew_link for new_link.
         */
        private int new_link;
        private int new_link_template;
        private int guild_hall_rect;
        private int fold_screen;
        private int hall_in_time_open;
        /**
         * Starts at 10 so a reply without this field yields 10 rather than 0; a value set when the
         * object is filled replaces it.
         */
        private int hall_battle_interval = 10;
        private int show_real_score;
        private int debug;
        private int hide_thumbs;
        private int sei_opt;
        private int multi_window_select;
        private int multi_media_config;
        /**
         * Null when unset, so a caller checking whether a function is disabled must handle that
         * before searching the list.
         */
        private List<String> disabled_functions;
        private int heartbeat_enable;
        private int friends_full_screen;
        private int friends_high_level;
        private int friends_leading_mode;
        /**
         * An Integer, unlike the other switches, so an absent value stays distinguishable from 0.
         */
        private Integer web_gl;

        public int getNew_link() {
            return new_link;
        }

        public int getNew_link_template() {
            return new_link_template;
        }

        public int getGuild_hall_rect() {
            return guild_hall_rect;
        }

        public int getFold_screen() {
            return fold_screen;
        }

        public int getSei_opt() {
            return sei_opt;
        }

        public int getHide_thumbs() {
            return hide_thumbs;
        }

        public int getMulti_window_select() {
            return multi_window_select;
        }

        public int getMulti_media_config() {
            return multi_media_config;
        }

        public int getHall_in_time_open() {
            return hall_in_time_open;
        }

        public int getHall_battle_interval() {
            return hall_battle_interval;
        }

        public int getShow_real_score() {
            return show_real_score;
        }

        public List<String> getDisabled_functions() {
            return disabled_functions;
        }

        public int getHeartbeat_enable() {
            return heartbeat_enable;
        }

        public int getDebug() {
            return debug;
        }

        public int getFriends_full_screen() {
            return friends_full_screen;
        }

        public int getFriends_high_level() {
            return friends_high_level;
        }

        public int getFriends_leading_mode() {
            return friends_leading_mode;
        }

        /** Whether a game is drawn natively (1) or by a web page; null when the server says nothing. */
        public Integer getWeb_gl() {
            return web_gl;
        }
    }
}
