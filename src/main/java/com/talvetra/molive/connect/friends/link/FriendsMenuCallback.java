/*
 * Declares no members of its own and only extends FriendsConnectCallback.
 */
package com.talvetra.molive.connect.friends.link;

import com.talvetra.molive.connect.friends.FriendsConnectCallback;

public interface FriendsMenuCallback extends FriendsConnectCallback {
}
