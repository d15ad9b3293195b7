/*
 * Holds the room's list of super activity windows together with a clearAllActivity flag, and
 * exposes both through getters only. Each SuperActivity describes one window: its id and type, a
 * duration, an icon, two page addresses, an origin and a position as float pairs, a webdata string
 * and an integer weight.
 */
package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * The room's super activity windows.
 */
public class SuperListWebActivityApiEntity extends BaseApiBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SuperActivity> superActivitys;
        /**
         * Read through isClearAllActivity, independently of whether superActivitys is empty or
         * null.
         */
        private boolean clearAllActivity;

        public List<SuperActivity> getSuperActivitys() {
            return superActivitys;
        }

        public boolean isClearAllActivity() {
            return clearAllActivity;
        }
    }

    /** One window: its page, icon and where it sits. */
    public static class SuperActivity {
        private String actvityId;
        private int activityType;
        private int duration;
        private String iconUrl;
        /**
         * The origin and the position are separate float pairs; nothing here combines them or
         * checks their range.
         */
        private float originX;
        private float originY;
        private float positionX;
        private float positionY;
        /**
         * smallUrl and url are two separate page addresses for the same window.
         */
        private String smallUrl;
        private String url;
        private String webdata;
        private int weight;

        public String getActvityId() {
            return actvityId;
        }

        public int getActivityType() {
            return activityType;
        }

        public int getDuration() {
            return duration;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public float getOriginX() {
            return originX;
        }

        public float getOriginY() {
            return originY;
        }

        public float getPositionX() {
            return positionX;
        }

        public float getPositionY() {
            return positionY;
        }

        public String getSmallUrl() {
            return smallUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getWebdata() {
            return webdata;
        }

        public int getWeight() {
            return weight;
        }
    }
}
