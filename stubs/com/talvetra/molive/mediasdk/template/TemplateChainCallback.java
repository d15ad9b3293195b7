// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: what a
// link's template asks of its owner: the chain that starts the link with a publisher, and whether
// to stop when the link stops.
package com.talvetra.molive.mediasdk.template;

import com.talvetra.molive.livesdk.chain.TaskChainGroup;
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper;

public interface TemplateChainCallback<D> {
    boolean onTemplateStop(MediaSdkTemplate<D> mediaSdkTemplate);

    TaskChainGroup<D> createChain(MediaSdkTemplate<D> mediaSdkTemplate, D chainData, MediaWrapper publisher);
}
