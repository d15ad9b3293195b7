/*
 * Holds what a user's push into a link needs, read only through getters: data holds a DataEntity,
 * with a timesec value beside it. DataEntity groups the push settings (PubEntity), the star and
 * virtual encode configs, the star's capture quality and two log intervals. PubEntity in turn
 * holds encode numbers, key and signature strings, an RTMP publish link and an AgoraEntity with
 * the push type. There are no setters, so the objects are filled field by field and then only
 * read, and each getter returns the stored reference, so a missing section stays null for the
 * caller.
 */
package com.talvetra.molive.api.beans;

/**
 * How a user pushes into a link (/room/p/queryPub): the push's RTC and encode settings, the star's
 * encode config (also as a virtual avatar) and capture quality, and how often the push's logs are collected and uploaded.
 */
public class RoomPQueryPub extends BaseApiBean {
    /**
     * Null when absent, so check it before reading pub or either encode config.
     */
    private DataEntity data;
    private long timesec;

    public DataEntity getData() {
        return data;
    }

    public long getTimesec() {
        return timesec;
    }

    public static class DataEntity {
        private PubEntity pub;
        /**
         * The star and virtual encode configs are separate types held side by side; this class
         * does not choose between them.
         */
        private StarEncodeConfigBean star_encode_config;
        private VirtualEncodeConfigBean virtual_encode_config;
        /**
         * These int fields read 0 when not given, so a caller can't tell 0 from absent.
         */
        private int star_capture_quality;
        /**
         * Spelled logcol_intsec here but logcol_intesec in RoomOnlineDownAddress, so the two beans
         * can't be mapped from the same field names.
         */
        private int logcol_intsec;
        private int logup_intsec;

        public PubEntity getPub() {
            return pub;
        }

        public StarEncodeConfigBean getStar_encode_config() {
            return star_encode_config;
        }

        public VirtualEncodeConfigBean getVirtual_encode_config() {
            return virtual_encode_config;
        }

        public int getStar_capture_quality() {
            return star_capture_quality;
        }

        public int getLogcol_intsec() {
            return logcol_intsec;
        }

        public int getLogup_intsec() {
            return logup_intsec;
        }

        public static class PubEntity {
            /**
             * When set, agora carries only push_type, so getAgora().getPush_type() needs a null
             * check first.
             */
            private AgoraEntity agora;
            private int vbit_rate;
            private int frame_rate;
            private int codec_type;
            private int abit_rate;
            private int sample_rate;
            private int face_beauty;
            /**
             * The key, appid, signature and map key are kept as opaque strings, unparsed and
             * unchecked here, and any of them may be null.
             */
            private String dynamic_key;
            private String dynamic_key_appid;
            private String userSig;
            private String privateMapKey;
            /**
             * The RTMP publish link is a separate string from the RTC key fields above.
             */
            private String rtmp_pub_link;

            public AgoraEntity getAgora() {
                return agora;
            }

            public int getVbit_rate() {
                return vbit_rate;
            }

            public int getFrame_rate() {
                return frame_rate;
            }

            public int getCodec_type() {
                return codec_type;
            }

            public int getAbit_rate() {
                return abit_rate;
            }

            public int getSample_rate() {
                return sample_rate;
            }

            public int getFace_beauty() {
                return face_beauty;
            }

            public String getDynamic_key() {
                return dynamic_key;
            }

            public String getDynamic_key_appid() {
                return dynamic_key_appid;
            }

            public String getUserSig() {
                return userSig;
            }

            public String getPrivateMapKey() {
                return privateMapKey;
            }

            public String getRtmp_pub_link() {
                return rtmp_pub_link;
            }

            /** The RTC push: which kind (push_type) it is. */
            public static class AgoraEntity {
                private int push_type;

                public int getPush_type() {
                    return push_type;
                }
            }
        }

    }
}
