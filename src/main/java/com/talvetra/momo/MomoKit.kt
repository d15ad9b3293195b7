package com.talvetra.momo

import android.app.Application
import com.talvetra.moarch.account.AccountKit
import com.talvetra.molive.account.AccountManager

/**
 * The app kit: fills the account kit with the account manager.
 */
class MomoKit private constructor() {
    fun init(application: Application) {
        // Each call builds a new AccountManager and hands it to the account kit.
        AccountKit.init(AccountManager(application))
    }

    companion object {
        @JvmStatic
        val instance = MomoKit()
    }
}
