// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: what a link
// does when one of its chains fails (true: handled, the link doesn't stop).
package com.talvetra.molive.mediasdk.template;

import com.talvetra.molive.livesdk.chain.error.TaskChainException;

public interface TemplateErrorHandler<D> {
    boolean onError(MediaSdkTemplate<D> mediaSdkTemplate, ErrorType errorType, TaskChainException exception);
}
