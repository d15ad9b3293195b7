/*
 * Draws a horizontal bar split into a left fill and a right fill, where progress is the fraction
 * of the width given to the left side, and animates that split between values. animateTo stores a
 * target and restarts one shared animator, whose updates blend progress from startProgress to
 * endProgress and invalidate the drawable. The cancel and end callbacks move startProgress so the
 * next animation begins where the bar stopped. Each draw reports the split position in pixels to
 * the listener, and the end of every animation, cancelled or not, is reported too.
 */
package com.talvetra.molive.connect.guildhall2.common.hallbattle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.OvershootInterpolator;

public class BattleProgressDrawable extends Drawable {

    private static final String TAG = BattleProgressDrawable.class.getSimpleName();

    private Paint                  leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint                  rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path                   path;

    private int                    duration;

    private int splitX;

    private float progress;

    private float startProgress;

    private float endProgress;

    private float maxProgress = 50;

    private ValueAnimator animator;
    private ProgressListener listener;

    /**
     * Set by onAnimationCancel so that the onAnimationEnd call following a cancel keeps
     * startProgress at the stopped position instead of jumping it to endProgress.
     */
    private boolean cancelled;

    public interface ProgressListener {
        void onProgressChanged(int p);

        void onAnimationFinished();
    }

    public BattleProgressDrawable(float p) {
        // Must be set before initialize, since setupAnimator reads it when configuring the
        // animator.
        duration = 500;
        progress = startProgress = endProgress = p;
        initialize();
    }

    private void initPaints(Canvas canvas) {
        // Both stops of each gradient use one color, so each half is a uniform fill; the left
        // gradient runs from the left edge to the centre, the right one from the right edge to the
        // centre.
        LinearGradient leftLinearGradient = new LinearGradient(0, canvas.getHeight() / (float)2,
                (float)canvas.getWidth() / (float)2, canvas.getHeight() / (float)2, Color.parseColor("#F61C8D"), Color.parseColor(
                "#F61C8D"), Shader.TileMode.MIRROR);

        LinearGradient rightLinearGradient = new LinearGradient(canvas.getWidth(), canvas.getHeight() / (float)2,
                (float)canvas.getWidth() / (float)2, canvas.getHeight() / (float)2, Color.parseColor("#2690F9"), Color.parseColor(
                "#2690F9"), Shader.TileMode.MIRROR);
        leftPaint.setShader(leftLinearGradient);
        rightPaint.setShader(rightLinearGradient);

    }

    private void initialize() {
        initPath();
        setupAnimator();
    }

    private void setupAnimator() {
        animator = ObjectAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        // The overshoot interpolator lets the animated value pass 1 before settling, so the split
        // briefly moves past the target.
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                // Linear blend from start to target; for example start 0.4, target 0.6 and
                // animated value 0.5 give progress 0.5.
                progress = startProgress + alpha * (endProgress - startProgress);
                invalidateSelf();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
                // Keeping the reached position means an animation started right after a cancel
                // continues from here.
                startProgress = progress;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled) {
                    startProgress = endProgress;
                }
                cancelled = false;
                if (listener != null) {
                    // Runs after a cancel as well, because the animator delivers onAnimationEnd
                    // after onAnimationCancel.
                    listener.onAnimationFinished();
                }
            }
        });
    }

    private void initPath() {
        path = new Path();
    }

    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void animateTo(float p) {
        // The target is stored before cancelling because the cancel callback only updates
        // startProgress, so the restart animates from the current position to this new target.
        this.endProgress = p;
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.start();
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void draw(Canvas canvas) {
        // With progress 0.3 and bounds 200 pixels wide the split lands at x 60; the cast truncates
        // toward zero.
        splitX = (int)(getBounds().width() * progress);
        if (leftPaint.getShader() == null || rightPaint.getShader() == null) {
            // Shaders are built on the first draw because the gradients need the canvas size; they
            // are not rebuilt if the size changes later.
            initPaints(canvas);
        }
        RectF leftRect = new RectF(0, 0, splitX, getBounds().height());
        RectF rightRect = new RectF(splitX, 0, getBounds().width(), getBounds().height());

        path.reset();
        path.addRect(leftRect, Path.Direction.CW);
        canvas.drawPath(path, leftPaint);

        path.reset();
        path.addRect(rightRect, Path.Direction.CW);
        canvas.drawPath(path, rightPaint);

        // Runs on every frame, passing the split in pixels rather than as a fraction.
        if (listener != null) listener.onProgressChanged(splitX);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        leftPaint.setAlpha(alpha);
        rightPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        leftPaint.setColorFilter(colorFilter);
        rightPaint.setColorFilter(colorFilter);
    }
}
