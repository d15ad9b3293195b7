// Stand-in for the auto-tracking analytics SDK (com.talvetra.autotracker): the fragment page
// tracker, which keeps the fragment last shown.
package com.talvetra.autotracker.android.sdk.autotrack.aop;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class MATFragmentTrackHelper {
    private static Fragment resumed;

    private MATFragmentTrackHelper() {
    }

    public static void onFragmentViewCreated(Fragment fragment, View view, Bundle bundle) {
    }

    public static void trackOnHiddenChanged(Fragment fragment, boolean hidden) {
    }

    public static void trackFragmentResume(Fragment fragment) {
        resumed = fragment;
    }

    public static void trackFragmentPause(Fragment fragment) {
        if (resumed == fragment) {
            resumed = null;
        }
    }

    public static void trackFragmentSetUserVisibleHint(Fragment fragment, boolean visible) {
    }
}
