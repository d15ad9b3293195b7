/*
 * Carries the flash chat settings reply as read-only data: the outer bean exposes one nested
 * entity, and every field there has a getter but no setter, so values come only from whoever
 * builds the object.
 */
package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * A flash chat room's settings (/social/flashChat/settings): the bottom bar's buttons and whether
 * the viewer follows the anchor.
 */
public class FlashChatRoomSetting extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * A Boolean rather than boolean, so it stays null when unset instead of reading false.
         */
        private Boolean overseaSlaver;
        /**
         * An int, so an unset value reads as 0.
         */
        private int follow;
        private ActivityBtnBean activityBtn;
        private ActivityBtnBean giftBtn;
        private String redPacketGoto;
        private List<RoomSettings.DataEntity.MenuGroupsEntity> more_menu_groups;

        public Boolean getOverseaSlaver() {
            return overseaSlaver;
        }

        /** 1: the viewer follows the anchor. */
        public int getFollow() {
            return follow;
        }

        public ActivityBtnBean getActivityBtn() {
            return activityBtn;
        }

        public ActivityBtnBean getGiftBtn() {
            return giftBtn;
        }

        public String getRedPacketGoto() {
            return redPacketGoto;
        }

        public List<RoomSettings.DataEntity.MenuGroupsEntity> getMore_menu_groups() {
            return more_menu_groups;
        }
    }
}
