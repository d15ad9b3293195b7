package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The live module's image view. An image on the network is not fetched: the view keeps showing what
 * it has (its placeholder) and remembers the image's uri; a local uri is shown.
 */
public class MoliveImageView extends AppCompatImageView {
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
        String scheme = uri == null ? null : uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            super.setImageURI(uri);
        }
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
