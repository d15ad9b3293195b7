package com.talvetra.moarch.account;

import com.talvetra.molive.account.AccountManager;

/**
 * Hands out the app's account manager, set when the app kit starts.
 */
public final class AccountKit {
    private static AccountManager accountManager;

    private AccountKit() {
    }

    public static void init(AccountManager manager) {
        // Until init runs, getAccountManager returns null, and AccountManager's static getters
        // report that nobody is online.
        accountManager = manager;
    }

    public static AccountManager getAccountManager() {
        return accountManager;
    }
}
