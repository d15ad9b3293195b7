/*
 * Holds the answer listing the viewers waiting to link in a room: the envelope's ec and em, then
 * data with the list of waiting viewers, each a plain holder of profile values.
 */
package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * The viewers waiting to link in a room (/connect/waitlist).
 */
public class ConnectWaitListEntity extends BaseApiBean {
    /**
     * No setter exists, so this stays null until something fills it; check it before reading the
     * list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null or empty; handle both before iterating.
         */
        private List<WaitListBean> wait_list;

        public List<WaitListBean> getWait_list() {
            return wait_list;
        }

        public static class WaitListBean {
            private String momoid;
            private String nickname;
            private String avatar;
            private String sex;
            /**
             * Numbers left unset read as 0, which can't be told apart from a real 0.
             */
            private int age;
            private long charm;
            private long fortune;
            private int richLevel;
            private int online_type;
            /**
             * Icons as plain strings; null until filled.
             */
            private List<String> iconsWithSize;

            public String getMomoid() {
                return momoid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSex() {
                return sex;
            }

            public int getAge() {
                return age;
            }

            public long getCharm() {
                return charm;
            }

            public long getFortune() {
                return fortune;
            }

            public int getRichLevel() {
                return richLevel;
            }

            public int getOnline_type() {
                return online_type;
            }

            public List<String> getIconsWithSize() {
                return iconsWithSize;
            }
        }
    }
}
