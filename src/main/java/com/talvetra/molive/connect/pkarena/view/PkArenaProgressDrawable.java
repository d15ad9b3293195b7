package com.talvetra.molive.connect.pkarena.view;

import com.talvetra.molive.connect.multiroom.views.ScoreProgressDrawable;

/**
 * The score bar of a two-sided PK: the anchor's share of the bar (0..1) in the anchor's colour
 * against the opponent's, animated to each new share.
 */
public class PkArenaProgressDrawable extends ScoreProgressDrawable {

    /** Hears the bar's width change and its animation end. */
    public interface ProgressListener {
        void onAnimationEnd();

        void onProgressChanged(int progress);
    }

    public PkArenaProgressDrawable(float initialProgress) {
        super(initialProgress, "#ff0b38", "#127bff");
    }

    public void setProgressListener(ProgressListener listener) {
        // A null listener clears the callback. Otherwise the base's width changes and its
        // animation end are forwarded one for one.
        setProgressCallback(listener == null ? null : new ProgressCallback() {
            @Override
            public void onProgressChanged(int width) {
                // The base reports a width, which is passed on unchanged as the progress.
                listener.onProgressChanged(width);
            }

            @Override
            public void onAnimationEnd() {
                listener.onAnimationEnd();
            }
        });
    }
}
