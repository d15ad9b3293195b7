/*
 * Handles a follow request's reply: success shows a toast, sets the window view's followVisible
 * and records userId as followed in LinkData's map.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.UserRelationFollow
import com.talvetra.molive.common.link.LinkData
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.sdk.R

class FollowCallback(
    private val presenter: GuildHallWindowView2,
    private val userId: String
) : ResponseCallback<UserRelationFollow>() {

    override fun onSuccess(data: UserRelationFollow?) {
        ToastUtils.show(R.string.follow_success)
        presenter.followVisible = true
        super.onSuccess(data)
        LinkData.getInstance().userFollowMap[userId] = true
    }

    override fun onError(errorCode: Int, msg: String?) {
        super.onError(errorCode, msg)
        // Code 400 means the user is already followed, so it counts as success without the toast;
        // any other code sets followVisible to false and leaves the map unchanged.
        presenter.followVisible = (errorCode == 400) //已关注
        if (errorCode == 400) {
            LinkData.getInstance().userFollowMap[userId] = true
        }
    }
}
