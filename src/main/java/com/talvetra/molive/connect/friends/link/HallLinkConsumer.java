/*
 * Keeps the presenter's friendship state in step with switches of the media pusher, and does
 * nothing while ConnectModeChecker reports the mode disabled. Before a switch, friendship mode is
 * turned off for the IJK pusher and on for any other type. After a switch to IJK, the publish view
 * is hidden and friendship is entered; after a switch to any other type, the room's master user is
 * muted. Once a non-IJK pusher starts publishing, friendship is exited. Both after-switch and
 * publishing work go through MainThreadExecutor.
 */
package com.talvetra.molive.connect.friends.link;

import android.view.View;

import com.talvetra.molive.connect.utils.ConnectModeChecker;
import com.talvetra.molive.foundation.util.MainThreadExecutor;
import com.talvetra.molive.media.ext.log.MediaLogger;
import com.talvetra.molive.media.ext.model.TypeConstant;
import com.talvetra.molive.media.ext.push.PusherListener;

class HallLinkConsumer extends PusherListener {

    final FriendsConnectPresenter presenter;

    HallLinkConsumer(FriendsConnectPresenter presenter) {
        this.presenter = presenter;
    }

    public void afterPusherChanged(TypeConstant.PusherType type) {
        MediaLogger.getInstance().d(getClass(), "afterPusherChanged:" + type);
        if (!ConnectModeChecker.isEnabled()) {
            return;
        } else {
            // The changes are posted through MainThreadExecutor to run later, whereas
            // beforePusherChanged calls setFriendshipMode directly on the calling thread.
            MainThreadExecutor.post(new Runnable() {
                public void run() {

                    if (type == TypeConstant.PusherType.IJK) {
                        presenter.publishView.setVisibility(View.GONE);
                        presenter.enterFriendship();
                    } else {
                        // The master momo id comes from the room profile's agora entry, so the
                        // profile and that entry must already be loaded when this runs.
                        String friendsMomoid = presenter.getLiveData().getProfile().getAgora().getMaster_momoid();
                        presenter.setMuteState(true, friendsMomoid);
                    }
                }
            });
        }
    }

    @Override
    public void beforePusherChanged(TypeConstant.PusherType type) {

        MediaLogger.getInstance().d(getClass(), "beforePusherChanged:" + type);
        if (!ConnectModeChecker.isEnabled()) {
            return;
        } else {
            if (type == TypeConstant.PusherType.IJK) {
                presenter.setFriendshipMode(false);
            } else {
                presenter.setFriendshipMode(true);
            }
        }
    }

    @Override
    public void onPusherPublishing(TypeConstant.PusherType type) {
        MediaLogger.getInstance().d(getClass(), "onPusherPublishing:" + type);
        if (!ConnectModeChecker.isEnabled()) {
            return;
        } else {
            MainThreadExecutor.post(new Runnable() {
                public void run() {
                    if (type != TypeConstant.PusherType.IJK) {
                        presenter.exitFriendship();
                    }
                }
            });
        }
    }
}
