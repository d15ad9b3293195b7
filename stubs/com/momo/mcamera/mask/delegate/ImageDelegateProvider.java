// Stand-in for the camera effect engine (com.momo.mcamera): gives a sticker its image.
package com.momo.mcamera.mask.delegate;

import android.graphics.Bitmap;

public interface ImageDelegateProvider {
    Bitmap getRealBitmap();
}
