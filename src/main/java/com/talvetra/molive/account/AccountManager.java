package com.talvetra.molive.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.talvetra.moarch.account.AccountKit;
import com.talvetra.moarch.account.AccountUser;

/**
 * The account saved on this device (shared preferences "account": user_id, is_guest, has_login,
 * nickname, avatar)
 * and the user that is online. The static members answer for the app's account manager.
 */
public class AccountManager {
    private static final String PREFS = "account";

    private final SharedPreferences preferences;
    private AccountUser onlineUser;

    public AccountManager(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved user, or null when none is saved. */
    public AccountUser getCurrentUser() {
        // user_id decides whether a user is saved. Without it the other keys are ignored.
        String id = preferences.getString("user_id", null);
        if (id == null) {
            return null;
        }
        return new AccountUser(id, preferences.getBoolean("is_guest", false), preferences.getBoolean("has_login", false),
                preferences.getString("nickname", null), preferences.getString("avatar", null));
    }

    /** The saved guest goes online. */
    public void onlineGuest() {
        // This takes whichever user is saved, guest or not, and is null when none is saved.
        onlineUser = getCurrentUser();
    }

    /** The saved user goes online; args tell where the login came from. */
    public void online(String userId, Bundle args, boolean notify, boolean restore) {
        AccountUser user = getCurrentUser();
        // The user goes online only when the saved user has this id. Otherwise the online user
        // stays unchanged.
        if (user != null && user.getId().equals(userId)) {
            onlineUser = user;
        }
    }

    /** Takes the user offline and forgets the saved user. */
    public void logout(boolean notify) {
        onlineUser = null;
        // This clears every key in the "account" preferences, not just user_id.
        preferences.edit().clear().apply();
    }

    private static AccountUser online() {
        AccountManager manager = AccountKit.getAccountManager();
        // Only the manager handed to AccountKit counts. Online users of other instances are
        // invisible to the static getters.
        return manager == null ? null : manager.onlineUser;
    }

    /** The online user's id, or "" when nobody is online. */
    public static String getMomoId() {
        AccountUser user = online();
        return user == null ? "" : user.getId();
    }

    public static String getNickname() {
        AccountUser user = online();
        // This is empty when nobody is online, but an online user's null nickname stays null.
        return user == null ? "" : user.getNickname();
    }

    public static String getAvatar() {
        AccountUser user = online();
        return user == null ? "" : user.getAvatar();
    }

    public static boolean isGuest() {
        AccountUser user = online();
        // Nobody online counts as a guest.
        return user == null || user.isGuest();
    }
}
