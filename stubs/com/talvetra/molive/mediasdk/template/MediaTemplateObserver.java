// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: an owner
// that starts the link by connecting its publisher, and hears the media start and stop.
package com.talvetra.molive.mediasdk.template;

import com.talvetra.molive.livesdk.chain.TaskChainGroup;
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.connect.PublisherConnectTask;
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper;

public abstract class MediaTemplateObserver<D> implements TemplateChainCallback<D> {
    public abstract boolean onMediaStarted(MediaSdkTemplate<D> mediaSdkTemplate);

    public abstract boolean onMediaStopped(MediaSdkTemplate<D> mediaSdkTemplate);

    @Override
    public boolean onTemplateStop(MediaSdkTemplate<D> mediaSdkTemplate) {
        return onMediaStopped(mediaSdkTemplate);
    }

    @Override
    public TaskChainGroup<D> createChain(MediaSdkTemplate<D> mediaSdkTemplate, D chainData, MediaWrapper publisher) {
        return new TaskChainGroup<D>("MediaGroup").addTask(new PublisherConnectTask<>(publisher));
    }
}
