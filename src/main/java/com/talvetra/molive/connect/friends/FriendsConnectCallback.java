/*
 * Contract for the friends connect screen: the caller pushes the wait queue and count, per-user
 * thumb counts and rank avatars, and asks for refreshes.
 */
package com.talvetra.molive.connect.friends;

import com.talvetra.molive.common.mvp.BaseView;

import java.util.List;

public interface FriendsConnectCallback extends BaseView {

    void setWaitList(int requested, List<String> queue);

    // 刷新view
    void refreshView();

    // 设置心数
    void setThumbsById(String momoId, long num);

    // 设置排行榜头像
    void setRankAvatars(String momoId, List<String> avatars);
}
