/*
 * Builds a follow request for the user relation endpoint, sending room id, remote id and src as
 * parameters, typed to return UserRelationFollow.
 */
package com.talvetra.molive.connect.flashchat.api

import com.talvetra.molive.api.BaseApiRequeset
import com.talvetra.molive.api.beans.UserRelationFollow

class UserFollowRequest(roomId: String?, remoteId: String?, src: String?) : BaseApiRequeset<UserRelationFollow>(API) {
    companion object {
        private const val API = "/user/relation/follow"
    }

    init {
        mParams["roomid"] = roomId
        mParams["remoteid"] = remoteId
        mParams["src"] = src
    }
}
