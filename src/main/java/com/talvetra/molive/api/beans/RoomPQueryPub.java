package com.talvetra.molive.api.beans;

/**
 * How to publish into the room (/room/fulltime/onlineRoom): the push entry with its link ids and
 * keys, the star's encoding and the log intervals.
 */
public class RoomPQueryPub extends BaseApiBean {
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
        private StarEncodeConfigBean star_encode_config;
        private VirtualEncodeConfigBean virtual_encode_config;
        private int star_capture_quality;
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
            private AgoraEntity agora;
            private String dynamic_key;
            private String dynamic_key_appid;
            private String userSig;
            private String privateMapKey;
            private int frame_rate;
            private int abit_rate;
            private int vbit_rate;
            private int sample_rate;
            private int codec_type;
            private int face_beauty;

            public AgoraEntity getAgora() {
                return agora;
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

            public int getFrame_rate() {
                return frame_rate;
            }

            public int getAbit_rate() {
                return abit_rate;
            }

            public int getVbit_rate() {
                return vbit_rate;
            }

            public int getSample_rate() {
                return sample_rate;
            }

            public int getCodec_type() {
                return codec_type;
            }

            public int getFace_beauty() {
                return face_beauty;
            }

            /** The RTC push: which publisher (push_type) it goes through. */
            public static class AgoraEntity {
                private int push_type;

                public int getPush_type() {
                    return push_type;
                }
            }
        }
    }
}
