package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The module's image view: shows the image of a uri it is given.
 */
public class MoliveImageView extends ImageView {
    public MoliveImageView(Context context) {
        super(context);
    }

    public MoliveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
