package com.talvetra.molive.livesdk.template.base;

import com.talvetra.molive.mediasdk.template.MediaSdkTemplate;

/**
 * What a link's template owner does with its template.
 */
public final class TemplateHelper {
    private TemplateHelper() {
    }

    /** The link stops (none: nothing to stop). */
    public static void stop(MediaSdkTemplate<?> template) {
        // A null template is ignored, so callers need not check before stopping.
        if (template != null) {
            template.stop();
        }
    }
}
