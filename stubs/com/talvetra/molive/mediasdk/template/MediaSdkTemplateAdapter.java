// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: an owner of a
// link's template that builds its start chain (run on start) and its stop chain (run when a started
// link stops), and hears it stopped, failed (true: handled, the link doesn't stop) or interrupted.
package com.talvetra.molive.mediasdk.template;

import com.talvetra.molive.livesdk.chain.TaskChainGroup;
import com.talvetra.molive.livesdk.chain.error.TaskChainException;
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper;

public abstract class MediaSdkTemplateAdapter<D> implements TemplateChainCallback<D>, TemplateErrorHandler<D> {
    public abstract TaskChainGroup<D> createStartChain(MediaSdkTemplate<D> mediaSdkTemplate, D chainData, MediaWrapper publisher);

    public TaskChainGroup<D> createStopChain(MediaSdkTemplate<D> mediaSdkTemplate, D chainData, MediaWrapper publisher, boolean flag) {
        return null;
    }

    public boolean onStopped(MediaSdkTemplate<D> mediaSdkTemplate) {
        return false;
    }

    public boolean onError(MediaSdkTemplate<D> mediaSdkTemplate, ErrorType errorCode) {
        return false;
    }

    public boolean onInterrupted(MediaSdkTemplate<D> mediaSdkTemplate) {
        return false;
    }

    @Override
    public TaskChainGroup<D> createChain(MediaSdkTemplate<D> mediaSdkTemplate, D chainData, MediaWrapper publisher) {
        return createStartChain(mediaSdkTemplate, chainData, publisher);
    }

    @Override
    public boolean onTemplateStop(MediaSdkTemplate<D> mediaSdkTemplate) {
        return onStopped(mediaSdkTemplate);
    }

    @Override
    public boolean onError(MediaSdkTemplate<D> mediaSdkTemplate, ErrorType errorType, TaskChainException exception) {
        return onError(mediaSdkTemplate, errorType);
    }
}
