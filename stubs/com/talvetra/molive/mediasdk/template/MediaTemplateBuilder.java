// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: how a link's
// template is put together (M: what shows its windows, T: the template, C: its config); its layout
// provider places the link's users in their windows.
package com.talvetra.molive.mediasdk.template;

import android.util.SparseArray;

import java.util.List;

public class MediaTemplateBuilder<M, T, C> {
    /** Places the link's users in their windows. */
    public interface LayoutProvider {
        void updateWindows(List<?> users);

        /** The link's windows, by seat. */
        SparseArray<?> getWindows();
    }

    private LayoutProvider layoutProvider;

    public MediaTemplateBuilder<M, T, C> setLayoutProvider(LayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
        return this;
    }

    public LayoutProvider getLayoutProvider() {
        return layoutProvider;
    }
}
