// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: a link run
// by the media SDK. Started with a publisher, it runs the chain its callback creates and hears the
// publisher's player: users joining and failing, the connection lost, a switch of player go to its
// link observers; an error stops it.
package com.talvetra.molive.mediasdk.template;

import com.talvetra.molive.connect.talentarena.anchor.link.LinkEventListener;
import com.talvetra.molive.livesdk.chain.TaskChainGroup;
import com.talvetra.molive.livesdk.chain.error.TaskChainException;
import com.talvetra.molive.livesdk.chain.tasks.TaskChainCallback;
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver;
import com.talvetra.molive.livesdk.template.observer.base.ListObserver;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MediaSdkTemplate<D> implements ILivePlayer.ConnectListener {
    private final D chainData;

    public D getChainData() {
        return chainData;
    }
    protected final List<LinkObserver> linkObservers = new ArrayList<>();
    private final List<LinkEventListener<MediaWrapper>> eventObservers = new ArrayList<>();
    private TemplateChainCallback<D> templateCallback;
    private TaskChainGroup<D> chain;
    private MediaWrapper publisher;

    public MediaSdkTemplate(D chainData) {
        this.chainData = chainData;
    }

    public void addLinkObserver(LinkObserver observer) {
        linkObservers.add(observer);
    }

    public void addEventObserver(LinkEventListener<MediaWrapper> observer) {
        eventObservers.add(observer);
    }

    public void setTemplateCallback(TemplateChainCallback<D> templateCallback) {
        this.templateCallback = templateCallback;
    }

    public void start(MediaWrapper publisher) {
        this.publisher = publisher;
        publisher.getPlayer().setConnectListener(this);
        chain = templateCallback.createChain(this, chainData, publisher);
        chain.setCallback(new TaskChainCallback<D>() {
            @Override
            public void onSuccess(String id, D data) {
                if (templateCallback instanceof MediaTemplateObserver) {
                    ((MediaTemplateObserver<D>) templateCallback).onMediaStarted(MediaSdkTemplate.this);
                }
            }

            @Override
            public void onFailure(String id, D data, TaskChainException e) {
                notifyError(ErrorType.MediaError, e);
            }
        });
        chain.start(chainData);
    }

    /** The link failed: it stops. */
    public void notifyError(ErrorType type, TaskChainException e) {
        if (templateCallback instanceof TemplateErrorHandler
                && ((TemplateErrorHandler<D>) templateCallback).onError(this, type, e)) {
            return;
        }
        stop();
    }

    /** A viewer applies to link from this source for this seat (the link's owner sends it). */
    public void applyConnect(String src, int position, boolean linkTypeOne) {
    }

    public void stop() {
        MediaWrapper started = publisher;
        release();
        if (templateCallback instanceof MediaSdkTemplateAdapter) {
            // an adapter's link stops once: its stop chain runs with the publisher it was started with
            if (started != null) {
                TaskChainGroup<D> stopChain = ((MediaSdkTemplateAdapter<D>) templateCallback).createStopChain(this, chainData, started, false);
                if (stopChain != null) {
                    stopChain.start(chainData);
                }
                templateCallback.onTemplateStop(this);
            }
        } else if (templateCallback != null) {
            templateCallback.onTemplateStop(this);
        }
    }

    public void release() {
        if (chain != null) {
            chain.cancel();
            chain = null;
        }
        if (publisher != null) {
            publisher.getPlayer().setConnectListener(null);
            publisher = null;
        }
    }

    @Override
    public void onJoinSuccess(long user) {
        ListObserver.forEach(linkObservers, observer -> {
            observer.onUserJoined(String.valueOf(user));
            observer.onUserReconnected(String.valueOf(user));
        });
    }

    @Override
    public void onJoinFail(long user) {
        ListObserver.forEach(linkObservers, observer -> observer.onJoinFailed(String.valueOf(user)));
    }

    @Override
    public void onDisConnected(boolean stop, int closeReason) {
        ListObserver.forEach(linkObservers, observer -> observer.onConnectionChanged(false, closeReason));
        if (templateCallback instanceof MediaSdkTemplateAdapter) {
            ((MediaSdkTemplateAdapter<D>) templateCallback).onInterrupted(this);
        }
    }

    @Override
    public void onTrySwitchPlayer(int playerType) {
        ListObserver.forEach(linkObservers, observer -> observer.onTrySwitchError(playerType));
    }
}
