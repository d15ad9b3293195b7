/*
 * Startup job whose onCreate does nothing with the Application.
 */
package com.talvetra.momo.launch

import android.app.Application

import info.xudshen.android.appasm.job.AppJob

class BasicJob : AppJob {

    override fun onCreate(application: Application) {
    }

}
