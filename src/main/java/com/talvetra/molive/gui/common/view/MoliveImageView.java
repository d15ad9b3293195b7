package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for the room's remote images: it keeps the image's uri (getImageUri) and, as
 * nothing is fetched here, shows what its layout or a resource gives it; it can be drawn as a
 * circle.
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
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        setClipToOutline(roundAsCircle);
    }
}
