/*
 * Holds a flash chat room's config answer: the envelope's ec and em, then data with auth details,
 * auto-apply settings, the end countdown and gotos for the match page, wait list, online list and
 * red packet.
 */
package com.talvetra.molive.api.beans;

/**
 * A flash chat room's config (/social/flashChat/config): its gotos, auto apply and countdown.
 */
public class FlashChatRoomConfig extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String zmAuth;
        /**
         * Boxed, so it is null when unset; unboxing it into an int then throws a
         * NullPointerException.
         */
        private Integer countdownPopSec;
        /**
         * A plain int, so an unset value reads as 0.
         */
        private int autoApply;
        /**
         * Null when unset; check it before reading approve or authGoto.
         */
        private PhoneAuth phoneAuth;
        /**
         * Boxed like countdownPopSec: check for null before using it as a number.
         */
        private Integer autoApplyCountdown;
        private AutoApplyAlertBean autoApplyAlert;
        private String audienceApplySrc;
        private String matchPageGoto;
        private String waitListGoto;
        private String onlineListGoto;
        private String redPacketGoto;

        public String getZmAuth() {
            return zmAuth;
        }

        /** The second of the end countdown at which its dialog opens. */
        public Integer getCountdownPopSec() {
            return countdownPopSec;
        }

        public int getAutoApply() {
            return autoApply;
        }

        public PhoneAuth getPhoneAuth() {
            return phoneAuth;
        }

        public Integer getAutoApplyCountdown() {
            return autoApplyCountdown;
        }

        public AutoApplyAlertBean getAutoApplyAlert() {
            return autoApplyAlert;
        }

        public String getAudienceApplySrc() {
            return audienceApplySrc;
        }

        public String getMatchPageGoto() {
            return matchPageGoto;
        }

        public String getWaitListGoto() {
            return waitListGoto;
        }

        public String getOnlineListGoto() {
            return onlineListGoto;
        }

        public String getRedPacketGoto() {
            return redPacketGoto;
        }
    }

    /** Whether the user's phone number is approved, and where to approve it. */
    public static class PhoneAuth {
        /**
         * Reads false when unset, the same as not approved.
         */
        private boolean approve;
        private String authGoto;

        public boolean getApprove() {
            return approve;
        }

        public String getAuthGoto() {
            return authGoto;
        }
    }
}
