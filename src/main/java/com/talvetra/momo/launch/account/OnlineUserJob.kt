/*
 * Restores the saved account at startup through the AccountKit account manager. A logged-in guest
 * is brought online in the main process and logged out in other processes. Any other logged-in
 * user is put online with a flag marking the session as restored from persistence.
 */
package com.talvetra.momo.launch.account

import android.app.Application
import android.os.Bundle

import com.talvetra.moarch.account.AccountKit
import com.talvetra.molive.account.AccountManager
import com.talvetra.moarch.account.AccountUser
import com.talvetra.momo.AppSettings

import info.xudshen.android.appasm.job.AppJob
import info.xudshen.android.appasm.strategy.JobStrategy

class OnlineUserJob : AppJob,JobStrategy{

    private fun initUser(accountManager: AccountManager):String? {
        val guestMode = AppSettings.getInstance().isMainProcess
        val user: AccountUser? = accountManager.getCurrentUser()
        // No user, or one not logged in, leaves nothing to restore and yields null.
        if (user == null || !user.hasLogin()) {
            return null
        }
        if (user.isGuest()) {
            // True only in the main process.
            if (guestMode) {
                accountManager.onlineGuest()
            } else {
                accountManager.logout(false)
            }
            return user.getId()
        }
        val arg = Bundle()
        arg.putBoolean("IS_ONLINE_FROM_PERSISTENCE", true)
        accountManager.online(user.getId(), arg, false,  true)
        return user.getId()
    }

    override fun onCreate(application: Application) {
        val manager = AccountKit.getAccountManager()
        // The returned id is not used here.
        initUser(manager)
    }


}
