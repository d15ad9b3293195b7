/*
 * Holds one saved user as AccountManager reads it from preferences; every field is final and set
 * once in the constructor.
 */
package com.talvetra.moarch.account;

/**
 * A user saved on this device: a signed-in user or a guest.
 */
public class AccountUser {
    private final String id;
    private final boolean guest;
    /**
     * Kept apart from guest: the guest and login flags come from separate saved keys, so either
     * can be set without the other.
     */
    private final boolean login;
    private final String nickname;
    private final String avatar;

    public AccountUser(String id, boolean guest, boolean login, String nickname, String avatar) {
        this.id = id;
        this.guest = guest;
        this.login = login;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public boolean isGuest() {
        return guest;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean hasLogin() {
        return login;
    }
}
