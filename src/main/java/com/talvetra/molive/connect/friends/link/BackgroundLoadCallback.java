/*
 * Receives the result of a bitmap load and hands it to the presenter's applyBackground with the
 * stored fullScreen flag and window position. A failed load still calls applyBackground, with a
 * null bitmap. A successful load is applied only while a bitmap arrived and the presenter still
 * has a friendsView. It then sets the root content view's background resource, using the
 * full-screen drawable when fullScreen is true and the friend video drawable otherwise.
 */
package com.talvetra.molive.connect.friends.link;

import android.graphics.Bitmap;

import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.framework.kotlin.ImageLoader;
import com.talvetra.molive.sdk.R;

class BackgroundLoadCallback extends ImageLoader.SimpleResultCallback<Bitmap> {
    final FriendsConnectPresenter presenter;
    final boolean fullScreen;
    final WindowRatioPosition position;

    BackgroundLoadCallback(FriendsConnectPresenter presenter, boolean fullScreen, WindowRatioPosition position) {
        this.presenter = presenter;
        this.fullScreen = fullScreen;
        this.position = position;
    }

    @Override
    public void onFailureImpl() {
        super.onFailureImpl();
        presenter.applyBackground(fullScreen, null, position);
    }

    @Override
    public void onNewResultImpl(Bitmap object) {
        if (object == null || presenter.friendsView == null) {
            return;
        }
        presenter.applyBackground(fullScreen, object, position);
        presenter
                .activity
                .rootContentView
                .setBackgroundResource(
                        fullScreen
                                ? R.drawable.hani_full_screen_bg
                                : R.drawable.hani_friend_video_bg);
    }
}
