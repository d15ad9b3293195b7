/*
 * Process-wide holder for the latest connect wait list, created lazily on first access, which can
 * also turn that list into rank-list beans for display.
 */
package com.talvetra.molive.connect.friends;

import com.talvetra.molive.api.beans.ConnectWaitListEntity;
import com.talvetra.molive.api.beans.RoomRankingStar;

import java.util.ArrayList;
import java.util.List;

public class WaitListHolder {

    private static WaitListHolder instance;
    private List<ConnectWaitListEntity.DataBean.WaitListBean> waitList;

    /**
     * Creates the instance the first time it is requested and returns the same one after that.
     */
    public static WaitListHolder getInstance() {
        if (instance == null) {
            instance = new WaitListHolder();
        }
        return instance;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public void setWaitList(List<ConnectWaitListEntity.DataBean.WaitListBean> waitList) {
        this.waitList = waitList;
    }

    public List<ConnectWaitListEntity.DataBean.WaitListBean> getWaitList() {
        return waitList;
    }

    /**
     * Empties the stored list in place, which also empties the list the caller passed in; a null
     * list is left as null.
     */
    public void clearWaitList() {
        if (waitList != null) {
            waitList.clear();
        }
    }

    /**
     * Always returns a new list, empty when nothing is stored, with one rank bean per non-null
     * wait entry.
     */
    public List<RoomRankingStar.DataBean.RanksBean> toRankList() {
        List<RoomRankingStar.DataBean.RanksBean> ranksBeans = new ArrayList<>();
        if (waitList == null) {
            return ranksBeans;
        }
        for (ConnectWaitListEntity.DataBean.WaitListBean bean : waitList) {
            if (bean == null) {
                continue;
            }
            RoomRankingStar.DataBean.RanksBean rank = new RoomRankingStar.DataBean.RanksBean();
            rank.setAvatar(bean.getAvatar());
            rank.setMomoid(bean.getMomoid());
            rank.setAge(bean.getAge());
            rank.setCharm(bean.getCharm());
            rank.setFortune(bean.getFortune());
            // The entry's rich level goes into the rank bean's super_fortune field.
            rank.setSuper_fortune(bean.getRichLevel());
            rank.setOnline_type(bean.getOnline_type());
            rank.setNickname(bean.getNickname());
            rank.setSex(bean.getSex());
            rank.setIconsWithSize(bean.getIconsWithSize());
            ranksBeans.add(rank);
        }
        return ranksBeans;
    }
}
