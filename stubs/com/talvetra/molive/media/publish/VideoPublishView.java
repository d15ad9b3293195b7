// Stand-in for the publishing engine (com.talvetra.molive.media.publish): a publish view that pushes
// the camera's video, with the preview's size.
package com.talvetra.molive.media.publish;

import android.content.Context;

import com.talvetra.molive.gui.activities.live.model.Size;

public class VideoPublishView extends PublishView {
    public VideoPublishView(Context context) {
        super(context);
    }

    public Size getPreviewSize() {
        return new Size(getWidth(), getHeight());
    }
}
