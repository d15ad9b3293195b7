package com.talvetra.momo.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.talvetra.momo.AppSettings

/**
 * The storage permission check at start: files go to external storage only when it is granted.
 */
class PermissionInit private constructor() {
    /**
     * False until init runs, so storage counts as not granted before then.
     */
    var externalStorageGranted = false
        private set

    fun init() {
        // Read once: a later grant isn't seen until init runs again. AppSettings must be
        // initialised first.
        externalStorageGranted = ContextCompat.checkSelfPermission(AppSettings.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    companion object {
        @JvmStatic
        val instance = PermissionInit()
    }
}
