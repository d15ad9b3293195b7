/*
 * Holds a room's publish settings as nested types: DataEntity wraps PubEntity, whose int fields
 * keep the encoding numbers (frame rate, audio and video bitrate, sample rate, codec), beauty and
 * filter flags, camera choice and quality, and two log intervals. The outer bean declares no field
 * of type DataEntity, and PubEntity offers only setters, so values go in through those setters and
 * this class gives no way to read them back.
 */
package com.talvetra.molive.api.beans;

/**
 * Where and how a room's stream goes out: the publish entry (encoding, camera and log settings).
 */
public class RoomOnlineDownAddress extends BaseApiBean {

    public static class DataEntity {

        /**
         * Every field is an int that defaults to 0, so a setting never set reads as 0 rather than
         * absent.
         */
        public static class PubEntity {
            private int beauty_enable;
            private int video_filter;
            private int frame_rate;
            /**
             * The audio and video bitrates are separate ints, with the sample rate beside them; no
             * unit or range is fixed here.
             */
            private int abit_rate;
            private int vbit_rate;
            private int sample_rate;
            private int codec_type;
            private int face_beauty;
            private int cam_quality;
            private int cam_pos;
            private int front_c_r;
            private int back_c_r;
            /**
             * The two log intervals are spelled logcol_intesec and logup_intsec, and RoomPQueryPub
             * uses logcol_intsec, so any name-based mapping must match each spelling exactly.
             */
            private int logcol_intesec;
            private int logup_intsec;

            /**
             * Each setter stores its argument as is; none clamps or validates.
             */
            public void setBeauty_enable(int beauty_enable) {
                this.beauty_enable = beauty_enable;
            }

            public void setVideo_filter(int video_filter) {
                this.video_filter = video_filter;
            }

            public void setFrame_rate(int frame_rate) {
                this.frame_rate = frame_rate;
            }

            public void setAbit_rate(int abit_rate) {
                this.abit_rate = abit_rate;
            }

            public void setVbit_rate(int vbit_rate) {
                this.vbit_rate = vbit_rate;
            }

            public void setSample_rate(int sample_rate) {
                this.sample_rate = sample_rate;
            }

            public void setCodec_type(int codec_type) {
                this.codec_type = codec_type;
            }

            public void setFace_beauty(int face_beauty) {
                this.face_beauty = face_beauty;
            }

            public void setCam_quality(int cam_quality) {
                this.cam_quality = cam_quality;
            }

            public void setCam_pos(int cam_pos) {
                this.cam_pos = cam_pos;
            }

            public void setFront_c_r(int front_c_r) {
                this.front_c_r = front_c_r;
            }

            public void setBack_c_r(int back_c_r) {
                this.back_c_r = back_c_r;
            }

            public void setLogcol_intesec(int logcol_intesec) {
                this.logcol_intesec = logcol_intesec;
            }

            public void setLogup_intsec(int logup_intsec) {
                this.logup_intsec = logup_intsec;
            }
        }
    }
}
