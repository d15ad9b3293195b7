package com.talvetra.molive.api.beans;

/**
 * The live module's settings in the server's config.
 */
public class LiveSettings extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int new_link;
        private int new_link_template;
        private int guild_hall_rect;
        private int fold_screen;
        private int hall_in_time_open;
        private int hall_battle_interval = 10;
        private int thumbs_enable;
        private int show_real_score;
        private int heartbeat_enable;
        private int debug;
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

        public int getHall_in_time_open() {
            return hall_in_time_open;
        }

        public int getHall_battle_interval() {
            return hall_battle_interval;
        }

        public int getThumbs_enable() {
            return thumbs_enable;
        }

        public int getShow_real_score() {
            return show_real_score;
        }

        public int getHeartbeat_enable() {
            return heartbeat_enable;
        }

        public int getDebug() {
            return debug;
        }

        /** Whether a game is drawn natively (1) or by a web page; null when the server says nothing. */
        public Integer getWeb_gl() {
            return web_gl;
        }
    }
}
