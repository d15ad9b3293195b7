/*
 * Draws one stroked circle centred in the view, whose radius grows with the volume. Muting zeroes
 * the volume and keeps it at zero until unmuted.
 */
package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings around a speaking user's avatar: their size follows the voice's volume (0 to 100) up to the
 * radius; a muted user shows none.
 */
public class RippleViewNew extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int volume;
    private boolean mute;

    public RippleViewNew(Context context) {
        this(context, null);
    }

    public RippleViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(0x99FFFFFF);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setVolume(int volume) {
        // The value is clamped to 0..100; while muted any input stores 0.
        this.volume = mute ? 0 : Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
        // Unmuting leaves the volume at 0 until the next setVolume.
        if (mute) {
            stopRipple();
        }
    }

    public void stopRipple() {
        volume = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn at zero volume or radius.
        if (volume > 0 && radius > 0) {
            // The circle spans half to all of radius; for example radius 80 at volume 50 gives 40
            // x 1.5 = 60.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius / 2f * (1f + volume / 100f), paint);
        }
    }
}
