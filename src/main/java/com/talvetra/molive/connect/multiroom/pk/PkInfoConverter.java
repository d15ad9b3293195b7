/*
 * Converts pushed protobuf PK messages into room PK beans and merges later pushes into beans
 * already built, for both activity PK data and multi-room PK data. Updates find existing entries
 * through three static maps from momoid to list position. The build*Index methods rebuild these
 * maps from a bean's current lists before each merge, so the maps are shared by every caller and
 * describe only the last bean indexed. Type 2 multi-PK data bypasses the maps and is matched by
 * group id instead. Other multi-PK merges end by turning each user's score into a share of the
 * total.
 */
package com.talvetra.molive.connect.multiroom.pk;

import android.text.TextUtils;

import com.talvetra.molive.api.beans.RoomContentActivityPKInfo;
import com.talvetra.molive.api.beans.RoomMultiPKInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbContentActivityPkInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbMultiPkInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStartMultiPkLinkSuccess;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.impb.bean.DownProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PkInfoConverter {

    /**
     * Holds momoid to position in userInfo of the last multi-PK bean indexed; it is valid only
     * until the next clear or rebuild.
     */
    public static Map<String, Integer> userIndexMap = new HashMap<>();
    /**
     * Holds momoid to position in pkInfo of the last multi-PK bean indexed, so pkInfo entries can
     * be looked up independently of userInfo order.
     */
    public static Map<String, Integer> pkIndexMap = new HashMap<>();
    /**
     * Holds momoid to position in pkInfo of the last activity bean indexed.
     */
    public static Map<String, Integer> activityIndexMap = new HashMap<>();

    /**
     * Builds a new activity bean; a null pb or message yields an empty bean with no pkInfo list
     * set. The index map is cleared here but not refilled; updateActivityPkInfo rebuilds it
     * itself.
     */
    public static RoomContentActivityPKInfo.DataBean parseActivityPkInfo(PbContentActivityPkInfo pb) {
        RoomContentActivityPKInfo.DataBean dataBean = new RoomContentActivityPKInfo.DataBean();
        List<RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean> pkInfo = new ArrayList<>();
        if (null != pb && null != pb.getMsg()) {
            activityIndexMap.clear();
            dataBean.setTimestamp(pb.getMsg().getTimestamp());
            dataBean.setEndTime(pb.getMsg().getEndTime());
            dataBean.setPkEndTime(pb.getMsg().getPkEndTime());
            dataBean.setPkId(pb.getMsg().getPkId());
            dataBean.setStatus(pb.getMsg().getStatus());
            dataBean.setPkBgColor(pb.getMsg().getPkBgColor());
            // Null entries are skipped, so pkInfo positions can differ from push positions:
            // entries [A, null, B] give pkInfo [A, B].
            if (!ScreenUtils.isEmpty(pb.getMsg().getPkInfoList())) {
                for (int i = 0; i < pb.getMsg().getPkInfoList().size(); i++) {
                    DownProtos.ContentActivityPkInfo.PkInfo info = pb.getMsg().getPkInfoList().get(i);
                    if (info != null) {
                        pkInfo.add(fillActivityPkInfo(info, null));
                    }
                }
            }
            dataBean.setPkInfo(pkInfo);
        }
        return dataBean;
    }

    /**
     * Copies six display fields into infoBean, creating one when none is passed. info is read
     * without a null check, so callers must pass a non-null entry.
     */
    public static RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean fillActivityPkInfo(DownProtos.ContentActivityPkInfo.PkInfo info, RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean infoBean) {
        if (null == infoBean) {
            infoBean = new RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean();
        }
        infoBean.setMomoid(info.getMomoid());
        infoBean.setRankIcon(info.getRankIcon());
        infoBean.setStarIcon(info.getStarIcon());
        infoBean.setAvatar(info.getAvatar());
        infoBean.setScore(info.getScore());
        infoBean.setName(info.getName());
        return infoBean;
    }

    /**
     * Builds a new multi-PK bean from a link-success push; both index maps are cleared but not
     * rebuilt, so a later merge must index this bean first.
     */
    public static RoomMultiPKInfo.DataBean parseMultiPkLinkSuccess(PbStartMultiPkLinkSuccess pb) {
        List<RoomMultiPKInfo.DataBean.MultiUserInfoBean> userInfo = new ArrayList<>();
        List<RoomMultiPKInfo.DataBean.MultiPkInfoBean> pkInfo = new ArrayList<>();
        RoomMultiPKInfo.DataBean dataBean = new RoomMultiPKInfo.DataBean();
        if (null != pb && null != pb.getMsg()) {
            userIndexMap.clear();
            pkIndexMap.clear();
            dataBean.setType(pb.getMsg().getType());
            dataBean.setTimestamp(pb.getMsg().getTimestamp());
            dataBean.setStartTime(pb.getMsg().getStartTime());
            dataBean.setEndTime(pb.getMsg().getEndTime());
            dataBean.setPkid(pb.getMsg().getPkid());
            dataBean.setStatus(pb.getMsg().getStatus());
            dataBean.setShowEndTime(pb.getMsg().getShowEndTime());
            dataBean.setPkBgImg(pb.getMsg().getPkBgImg());
            dataBean.setEndBgImg(pb.getMsg().getEndBgImg());
            dataBean.setStartSvga(pb.getMsg().getStartSvga());
            dataBean.setEndSvga(pb.getMsg().getEndSvga());
            dataBean.setNewEndSvga(pb.getMsg().getNewEndSvga());
            dataBean.setNewStartSvga(pb.getMsg().getNewStartSvga());
            if (!ScreenUtils.isEmpty(pb.getMsg().getUserInfoList())) {
                // fillMultiUserInfo turns a null entry into a blank bean rather than skipping it,
                // so userInfo positions stay aligned with the push list.
                for (DownProtos.MultiPkUserInfo user : pb.getMsg().getUserInfoList()) {
                    userInfo.add(fillMultiUserInfo(user, null));
                }
            }
            dataBean.setUserInfo(userInfo);

            if (!ScreenUtils.isEmpty(pb.getMsg().getPkInfoList())) {
                for (DownProtos.MultiPkResultInfo info : pb.getMsg().getPkInfoList()) {
                    pkInfo.add(fillMultiPkInfo(info, null));
                }
            }
            dataBean.setPkInfo(pkInfo);
        }
        return dataBean;
    }

    /**
     * Always returns a non-null bean: a new one when none is passed, left blank when info is null.
     * Group id is read from the pkGroupId field directly.
     */
    public static RoomMultiPKInfo.DataBean.MultiUserInfoBean fillMultiUserInfo(DownProtos.MultiPkUserInfo info, RoomMultiPKInfo.DataBean.MultiUserInfoBean multiUserInfoBean) {
        if (null == multiUserInfoBean) {
            multiUserInfoBean = new RoomMultiPKInfo.DataBean.MultiUserInfoBean();
        }
        if (null == info) {
            return multiUserInfoBean;
        }
        multiUserInfoBean.setEncrypt_momoid(info.getEncryptMomoid());
        multiUserInfoBean.setMomoid(info.getMomoid());
        multiUserInfoBean.setAvatar(info.getAvatar());
        multiUserInfoBean.setGroupId(info.pkGroupId);
        multiUserInfoBean.setName(info.getName());
        multiUserInfoBean.setStartColorValue(info.getStartColorValue());
        multiUserInfoBean.setEndColorValue(info.getEndColorValue());
        return multiUserInfoBean;
    }

    /**
     * Overwrites four fields in place, which lets updateMultiPkInfo refresh an existing list entry
     * without replacing it.
     */
    public static RoomMultiPKInfo.DataBean.MultiPkInfoBean fillMultiPkInfo(DownProtos.MultiPkResultInfo info, RoomMultiPKInfo.DataBean.MultiPkInfoBean multiPkInfoBean) {
        if (null == multiPkInfoBean) {
            multiPkInfoBean = new RoomMultiPKInfo.DataBean.MultiPkInfoBean();
        }
        multiPkInfoBean.setMomoid(info.getMomoid());
        multiPkInfoBean.setGroupId(info.getPkGroupId());
        multiPkInfoBean.setRet(info.getRet());
        multiPkInfoBean.setScore(info.getScore());
        return multiPkInfoBean;
    }

    /**
     * Linear scan that returns the first non-null match, or null when the list is empty or nothing
     * matches. TextUtils.equals treats two nulls as equal, so a null groupId matches a bean whose
     * group id is null.
     */
    public static RoomMultiPKInfo.DataBean.MultiPkInfoBean findPkInfoByGroupId(String groupId, List<RoomMultiPKInfo.DataBean.MultiPkInfoBean> pkInfoList) {
        if (ScreenUtils.isEmpty(pkInfoList)) {
            return null;
        }

        for (RoomMultiPKInfo.DataBean.MultiPkInfoBean bean : pkInfoList) {
            if (bean != null && TextUtils.equals(bean.getGroupId(), groupId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Copies ret and score from each user's pkInfo entry onto that user, then recomputes rates.
     * Null data and type 2 data are left unchanged.
     */
    public static void applyMultiPkResult(RoomMultiPKInfo.DataBean mulitPkData) {
        if (null == mulitPkData) {
            return;
        }
        if(mulitPkData.getType() == 2){
            return;
        }
        buildMultiPkIndex(mulitPkData);
        if (!ScreenUtils.isEmpty(mulitPkData.getUserInfo())) {
            for (int i = 0; i < mulitPkData.getUserInfo().size(); i++) {
                if (mulitPkData.getUserInfo().get(i) != null
                        && pkIndexMap.containsKey(mulitPkData.getUserInfo().get(i).getMomoid())) {
                    // pkIndexMap gives the pkInfo position for the user's momoid. With user a at
                    // userInfo[0] and pkInfo [b, a], the map holds a→1, so userInfo[0] takes
                    // pkInfo[1]'s ret and score.
                    RoomMultiPKInfo.DataBean.MultiPkInfoBean pkInfo = mulitPkData.getPkInfo().get(pkIndexMap.get(mulitPkData.getUserInfo().get(i).getMomoid()));
                    if (pkInfo != null) {
                        mulitPkData.getUserInfo().get(i).setRet(pkInfo.getRet());
                        mulitPkData.getUserInfo().get(i).setScore(pkInfo.getScore());
                    }
                }
            }
        }
        calculateScoreRate(mulitPkData);
    }

    /**
     * Merges a push into an existing activity bean. Header fields are overwritten. For each pushed
     * entry whose momoid is already indexed, only score and rank icon are updated; pushed users
     * not yet in the bean are not added.
     */
    public static void updateActivityPkInfo(PbContentActivityPkInfo pb, RoomContentActivityPKInfo.DataBean activityPkData) {
        if (null != pb && null != pb.getMsg()) {
            if (null == activityPkData) {
                activityPkData = new RoomContentActivityPKInfo.DataBean();
            }
            // The index is built before the loop from the bean's current list, so its positions
            // point into activityPkData.getPkInfo() and not into the push list.
            buildActivityIndex(activityPkData);
            activityPkData.setTimestamp(pb.getMsg().getTimestamp());
            activityPkData.setEndTime(pb.getMsg().getEndTime());
            activityPkData.setPkEndTime(pb.getMsg().getPkEndTime());
            activityPkData.setPkId(pb.getMsg().getPkId());
            activityPkData.setStatus(pb.getMsg().getStatus());
            activityPkData.setPkBgColor(pb.getMsg().getPkBgColor());
            if (!ScreenUtils.isEmpty(pb.getMsg().getPkInfoList())) {
                for (int i = 0; i < pb.getMsg().getPkInfoList().size(); i++) {
                    DownProtos.ContentActivityPkInfo.PkInfo info = pb.getMsg().getPkInfoList().get(i);
                    if (info != null && activityIndexMap.containsKey(info.getMomoid())) {
                        RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean bean = activityPkData.getPkInfo().get(activityIndexMap.get(info.getMomoid()));
                        activityPkData.getPkInfo().get(activityIndexMap.get(info.getMomoid())).setScore(info.getScore());
                        activityPkData.getPkInfo().get(activityIndexMap.get(info.getMomoid())).setRankIcon(info.getRankIcon());
                    }
                }
            }
        }
    }

    /**
     * Merges a push into an existing multi-PK bean in place; if any input is null, it returns
     * without changing anything.
     */
    public static void updateMultiPkInfo(PbMultiPkInfo pb, RoomMultiPKInfo.DataBean multiPkData) {
        if (null == multiPkData || null == pb || null == pb.getMsg()) {
            return;
        }
        buildMultiPkIndex(multiPkData);
        multiPkData.setType(pb.getMsg().getType());
        multiPkData.setTimestamp(pb.getMsg().getTimestamp());
        multiPkData.setStartTime(pb.getMsg().getStartTime());
        multiPkData.setEndTime(pb.getMsg().getEndTime());
        multiPkData.setPkid(pb.getMsg().getPkid());
        multiPkData.setStatus(pb.getMsg().getStatus());
        multiPkData.setShowEndTime(pb.getMsg().getShowEndTime());
        multiPkData.setPkBgImg(pb.getMsg().getPkBgImg());
        multiPkData.setEndBgImg(pb.getMsg().getEndBgImg());
        multiPkData.setStartSvga(pb.getMsg().getStartSvga());
        multiPkData.setNewEndSvga(pb.getMsg().getNewEndSvga());
        multiPkData.setNewStartSvga(pb.getMsg().getNewStartSvga());
        // Only endSvga keeps its old value when the pushed one is empty; every other header field
        // takes the pushed value even when it is empty.
        if (!ScreenUtils.isEmpty(pb.getMsg().getEndSvga())) {
            multiPkData.setEndSvga(pb.getMsg().getEndSvga());
        }

        // With no users or no pushed results there is nothing to match, so only the header changes
        // and rates are recomputed from the existing scores.
        if (ScreenUtils.isEmpty(multiPkData.getUserInfo())
                || ScreenUtils.isEmpty(pb.getMsg().getPkInfoList())) {
            calculateScoreRate(multiPkData);
            return;
        }

        // 多组PK，按分组更新
        if (multiPkData.getType() == 2) {
            // Results are matched to existing pkInfo entries by group id. An unknown group gives
            // null, and fillMultiPkInfo then fills a new bean that is never added, so that result
            // is dropped. User scores and rates are not touched on this path.
            for (DownProtos.MultiPkResultInfo info : pb.getMsg().getPkInfoList()) {
                if (info == null || TextUtils.isEmpty(info.getPkGroupId())) {
                    continue;
                }
                RoomMultiPKInfo.DataBean.MultiPkInfoBean pkInfoBean = findPkInfoByGroupId(info.getPkGroupId(), multiPkData.getPkInfo());
                fillMultiPkInfo(info, pkInfoBean);
            }
            return;
        }

        // Each result is matched by momoid twice: its pkInfo entry is overwritten whole, while its
        // user entry gets only ret and score. Results with unknown momoids are ignored.
        for (int i = 0; i < pb.getMsg().getPkInfoList().size(); i++) {
            DownProtos.MultiPkResultInfo info = pb.getMsg().getPkInfoList().get(i);
            if (info == null) {
                continue;
            }
            if (pkIndexMap.containsKey(info.getMomoid())) {
                fillMultiPkInfo(info, multiPkData.getPkInfo().get(pkIndexMap.get(info.getMomoid())));
            }
            if (userIndexMap.containsKey(info.getMomoid())) {
                multiPkData.getUserInfo().get(userIndexMap.get(info.getMomoid())).setRet(info.getRet());
                multiPkData.getUserInfo().get(userIndexMap.get(info.getMomoid())).setScore(info.getScore());
            }
        }

        calculateScoreRate(multiPkData);

    }

    /**
     * Sets each user's rate to score divided by the sum of all non-null users' scores. Scores 30
     * and 70 give a total of 100 and rates 0.3 and 0.7.
     */
    public static void calculateScoreRate(RoomMultiPKInfo.DataBean multiPKInfo) {
        if (null == multiPKInfo || ScreenUtils.isEmpty(multiPKInfo.getUserInfo())) {
            return;
        }
        long total = 0;
        for (RoomMultiPKInfo.DataBean.MultiUserInfoBean bean : multiPKInfo.getUserInfo()) {
            if (bean == null) {
                continue;
            }
            total += bean.getScore();
        }
        for (int i = 0; i < multiPKInfo.getUserInfo().size(); i++) {
            if (multiPKInfo.getUserInfo().get(i) == null) {
                continue;
            }
            // total is cast to float, so the division is done in floating point; integer division
            // would turn 30/100 into 0.
            float rate = (float) (multiPKInfo.getUserInfo().get(i).getScore() / (float) total);
            multiPKInfo.getUserInfo().get(i).setRate(rate);
        }
    }

    /**
     * Rebuilds both maps from the bean's current lists, skipping null entries and empty momoids;
     * with a duplicate momoid, the later position wins. Type 2 returns before clearing, so the
     * maps keep entries from the previous bean.
     */
    public static void buildMultiPkIndex(RoomMultiPKInfo.DataBean body) {
        if (null == body) {
            return;
        }
        //多组PK
        if(body.getType() == 2){
            return;
        }
        userIndexMap.clear();
        pkIndexMap.clear();
        if (!ScreenUtils.isEmpty(body.getUserInfo())) {
            for (int i = 0; i < body.getUserInfo().size(); i++) {
                if (body.getUserInfo().get(i) != null && !ScreenUtils.isEmpty(body.getUserInfo().get(i).getMomoid())) {
                    userIndexMap.put(body.getUserInfo().get(i).getMomoid(), i);
                }
            }
        }
        if (!ScreenUtils.isEmpty(body.getPkInfo())) {
            for (int i = 0; i < body.getPkInfo().size(); i++) {
                if (body.getPkInfo().get(i) != null && !ScreenUtils.isEmpty(body.getPkInfo().get(i).getMomoid())) {
                    pkIndexMap.put(body.getPkInfo().get(i).getMomoid(), i);
                }
            }
        }
    }

    /**
     * Rebuilds activityIndexMap from the bean's pkInfo, skipping null entries and empty momoids;
     * with a duplicate momoid, the later position wins.
     */
    public static void buildActivityIndex(RoomContentActivityPKInfo.DataBean body) {
        if (body == null) {
            return;
        }
        activityIndexMap.clear();
        if (!ScreenUtils.isEmpty(body.getPkInfo())) {
            for (int i = 0; i < body.getPkInfo().size(); i++) {

                if (body.getPkInfo().get(i) != null && !ScreenUtils.isEmpty(body.getPkInfo().get(i).getMomoid())) {
                    activityIndexMap.put(body.getPkInfo().get(i).getMomoid(), i);
                }
            }
        }
    }
}
