package com.talvetra.molive.api.beans;

import com.talvetra.molive.impb.bean.DownProtos;

import java.util.List;

/**
 * The hall PK's state (/room/hall/pkInfo).
 */
public class GuildHallPKInfo extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private GuildHallPKInfoData updateHallPKInfo;

        public GuildHallPKInfoData getUpdateHallPKInfo() {
            return updateHallPKInfo;
        }
    }

    /** The PK's stage (1 begin, 2 and 3 running, 4 over), time left, team scores and users. */
    public static class GuildHallPKInfoData {
        private int stage;
        private boolean ifTeam;
        private long blueScore;
        private long redScore;
        private int time;
        private List<DownProtos.HallPKUser> blueUsers;
        private List<DownProtos.HallPKUser> redUsers;

        public GuildHallPKInfoData() {
        }

        GuildHallPKInfoData(DownProtos.UpdateHallPKInfo info) {
            stage = info.getStage();
            ifTeam = info.getIfTeam();
            blueScore = info.getBlueScore();
            redScore = info.getRedScore();
            time = info.getTime();
            blueUsers = info.getBlueUsers();
            redUsers = info.getRedUsers();
        }

        public int getStage() {
            return stage;
        }

        public boolean getIfTeam() {
            return ifTeam;
        }

        public long getBlueScore() {
            return blueScore;
        }

        public long getRedScore() {
            return redScore;
        }

        public int getTime() {
            return time;
        }

        public List<DownProtos.HallPKUser> getBlueUsers() {
            return blueUsers;
        }

        public List<DownProtos.HallPKUser> getRedUsers() {
            return redUsers;
        }
    }
}
