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
        private FulltimeEncodeConfig star_encode_config;
        private Integer multiMode;
        private int logcol_intsec;
        private int logup_intsec;

        public PubEntity getPub() {
            return pub;
        }

        public FulltimeEncodeConfig getStar_encode_config() {
            return star_encode_config;
        }

        public Integer getMultiMode() {
            return multiMode;
        }

        public int getLogcol_intsec() {
            return logcol_intsec;
        }

        public int getLogup_intsec() {
            return logup_intsec;
        }

        public static class PubEntity {
            private RoomProfile.DataEntity.AgoraBean agora;
            private int vbit_rate;
            private int frame_rate;
            private int codec_type;
            private String dynamic_key;
            private String dynamic_key_appid;
            private String userSig;
            private String privateMapKey;
            private String rtmp_pub_link;

            public RoomProfile.DataEntity.AgoraBean getAgora() {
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
        }
    }
}
