/*
 * Holds the hall ext reply as read-only data: one nested entity with a room id, three lists of
 * ids, a list of left icons and two single activity objects, each typed with other bean classes.
 */
package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * The hall's activities and what may show in an anonymous hall (/room/hall/ext).
 */
public class GuildHallExt extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String roomid;
        /**
         * The id lists and the icon list stay null when unset rather than empty, so callers must
         * check before iterating.
         */
        private List<String> leftIconIdWhitelist;
        private List<String> anonymousActivityBids;
        private List<String> anonymousWebViewBids;
        private List<RoomProfileExt.ActivityIconBean> leftIcons;
        /**
         * Reuses the data type of the web activity list reply for the single web view.
         */
        private SuperListWebActivityApiEntity.DataBean webview;
        private RoomProfileExt.ActivityBean activity;

        public String getRoomid() {
            return roomid;
        }

        public List<String> getLeftIconIdWhitelist() {
            return leftIconIdWhitelist;
        }

        public List<String> getAnonymousActivityBids() {
            return anonymousActivityBids;
        }

        public List<String> getAnonymousWebViewBids() {
            return anonymousWebViewBids;
        }

        public List<RoomProfileExt.ActivityIconBean> getLeftIcons() {
            return leftIcons;
        }

        public SuperListWebActivityApiEntity.DataBean getWebview() {
            return webview;
        }

        public RoomProfileExt.ActivityBean getActivity() {
            return activity;
        }
    }
}
