package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view of a remote image (its uri). Images are not fetched here: it keeps the uri and
 * shows a plain grey placeholder in its place.
 */
public class MoliveImageView extends ImageView {
    private Uri imageUri;

    public MoliveImageView(Context context) {
        super(context);
    }

    public MoliveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        imageUri = uri;
        // Any non-null uri shows the same grey, and null clears the image; the uri itself is kept
        // for getImageUri.
        setImageDrawable(uri == null ? null : new ColorDrawable(Color.GRAY));
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        // Clipping follows the view's outline, so the view is round only if that outline is.
        setClipToOutline(roundAsCircle);
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
