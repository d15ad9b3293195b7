/*
 * Holds a room ranking's rows. Each RanksBean row carries a user's identity (momoid, nickname,
 * avatar, sex, age), their scores and their icons, and is filled one field at a time through its
 * setters.
 */
package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * A room's ranking of users.
 */
public class RoomRankingStar extends BaseApiBean {

    public static class DataBean {

        public static class RanksBean {
            private String momoid;
            private String nickname;
            private String avatar;
            private String sex;
            private int age;
            /**
             * charm and fortune are longs, so scores beyond the int range keep their value;
             * super_fortune and online_type are plain ints.
             */
            private long charm;
            private long fortune;
            private int super_fortune;
            private int online_type;
            /**
             * Icon strings for the user, kept in the order the list holds them.
             */
            private List<String> iconsWithSize;

            public void setMomoid(String momoid) {
                this.momoid = momoid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setCharm(long charm) {
                this.charm = charm;
            }

            public void setFortune(long fortune) {
                this.fortune = fortune;
            }

            public void setSuper_fortune(int super_fortune) {
                this.super_fortune = super_fortune;
            }

            public void setOnline_type(int online_type) {
                this.online_type = online_type;
            }

            public void setIconsWithSize(List<String> iconsWithSize) {
                this.iconsWithSize = iconsWithSize;
            }
        }
    }
}
