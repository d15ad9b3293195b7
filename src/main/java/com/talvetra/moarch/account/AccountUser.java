package com.talvetra.moarch.account;

/**
 * A user saved on this device: a signed-in user or a guest.
 */
public class AccountUser {
    private final String id;
    private final boolean guest;
    private final boolean login;

    public AccountUser(String id, boolean guest, boolean login) {
        this.id = id;
        this.guest = guest;
        this.login = login;
    }

    public String getId() {
        return id;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean hasLogin() {
        return login;
    }
}
