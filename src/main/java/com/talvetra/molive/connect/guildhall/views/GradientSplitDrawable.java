/*
 * Draws a horizontal bar split into two or three gradient-filled segments whose boundaries are
 * fractions of the bounds width, and animates those boundaries toward new targets. A 0-to-1
 * animator with an overshoot interpolator moves from the start fractions to the target fractions,
 * and each update invalidates the drawable. On each draw, the current fractions become pixel
 * edges, which are reported to an optional ProgressListener. When a run ends normally, the start
 * fractions jump to the targets. When it is cancelled, they keep the position reached, so the next
 * run begins where the last one stopped.
 */
package com.talvetra.molive.connect.guildhall.views;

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

import com.talvetra.molive.foundation.util.ToastUtils;

public class GradientSplitDrawable extends Drawable {
    private static final String TAG = GradientSplitDrawable.class.getSimpleName();
    private Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These are fractions of the bounds width. Start is where the current run began, target is
     * where it ends, and current is the interpolated value that draw reads. The right values are
     * used only in three-segment mode.
     */
    private float leftStart;
    private float rightStart;
    private float leftTarget;
    private float rightTarget;
    private float leftCurrent;
    private float rightCurrent;
    private ValueAnimator animator;
    /**
     * Set on cancel because the end callback also fires after a cancel. Without this flag, the end
     * callback would jump the start to the target instead of keeping the position reached.
     */
    private boolean animationCancelled;
    private int duration = 500;
    private Path path;
    /**
     * Pixel edges recomputed from the current fractions on every draw.
     */
    private int leftEdge;
    private int rightEdge;
    private float maxValue = 50;
    /**
     * 2 means a single boundary between the left and right segments. 3 adds a second boundary and
     * a center segment. Only the constructors set it.
     */
    private int segmentCount = 2;
    private ProgressListener progressListener;

    /**
     * Two-segment mode with the initial boundary as a fraction of the width. For example, 0.5 puts
     * the split at half the width.
     */
    public GradientSplitDrawable(float target) {
        segmentCount = 2;
        leftStart = leftTarget = leftCurrent = target;
        init();
    }

    /**
     * Three-segment mode with two initial boundary fractions. The center segment only has width
     * when the left fraction is below the right one.
     */
    public GradientSplitDrawable(float leftTarget, float rightTarget) {
        segmentCount = 3;
        leftStart = this.leftTarget = leftCurrent = leftTarget;
        this.rightStart = this.rightTarget = rightCurrent = rightTarget;

        init();
    }

    /**
     * The left gradient runs from the left edge to the middle, and the right and center gradients
     * run from the right edge to the middle. MIRROR tiling reflects each gradient past the
     * midpoint. Draw only calls this while a needed shader is missing, so the gradient geometry
     * comes from the first canvas drawn on.
     */
    private void createPaints(Canvas canvas) {
        LinearGradient leftGradientColor = new LinearGradient(0, canvas.getHeight() / 2f, canvas.getWidth() / 2f, canvas.getHeight() / 2f, Color.parseColor("#0095FF"), Color.parseColor("#00D7FF"), Shader.TileMode.MIRROR);
        LinearGradient rightGradientColor = new LinearGradient(canvas.getWidth(), canvas.getHeight() / 2f, canvas.getWidth() / 2f, canvas.getHeight() / 2f, Color.parseColor("#FF0172"), Color.parseColor("#FF4B9F"), Shader.TileMode.MIRROR);
        leftPaint.setShader(leftGradientColor);
        rightPaint.setShader(rightGradientColor);

        if (isTriple()) {
            LinearGradient centerGradientColor = new LinearGradient(canvas.getWidth(), canvas.getHeight() / 2f, canvas.getWidth() / 2f, canvas.getHeight() / 2f, Color.parseColor("#FFB016"), Color.parseColor("#FFA134"), Shader.TileMode.MIRROR);
            centerPaint.setShader(centerGradientColor);
        }
    }

    private void init() {
        initPath();
        setupAnimator();
    }

    private void setupAnimator() {
        animator = ObjectAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Value is fraction * (target - start) + start. For example, start 0.5, target 0.7
                // and animated value 0.5 give 0.6. The overshoot interpolator pushes the value
                // briefly above 1, so the edge passes the target before settling on it.
                leftCurrent = ((float) valueAnimator.getAnimatedValue()) * (leftTarget - leftStart) + leftStart;
                if (isTriple()) {
                    rightCurrent = ((float) valueAnimator.getAnimatedValue()) * (rightTarget - rightStart) + rightStart;
                }
                invalidateSelf();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animationCancelled = true;
                // Cancel fires before end. Taking the current value as the new start lets a
                // restarted run continue from the visible position.
                leftStart = leftCurrent;
                if (isTriple()) {
                    rightStart = rightCurrent;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a completed run moves the start to the target. The flag is then cleared so
                // the next run is treated as uncancelled.
                if (!animationCancelled) {
                    leftStart = leftTarget;
                    if (isTriple()) {
                        rightStart = rightTarget;
                    }
                }
                animationCancelled = false;

                if (progressListener != null) {
                    progressListener.onAnimationFinished();
                }
            }
        });
    }

    private boolean isTriple() {
        return segmentCount == 3;
    }

    private void initPath() {
        path = new Path();
    }


    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Sets only the left target, cancelling any run in progress, then restarts the animator from 0
     * so interpolation begins from leftStart.
     */
    public void animateToLeft(float leftTarget) {
        if (isTriple()) {
            ToastUtils.show("数据错误：当前为三队");
        }
        this.leftTarget = leftTarget;
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.start();
    }

    public void animateToLeftRight(float leftTarget, float rightTarget) {
        if (!isTriple()) {
            ToastUtils.show("数据错误：当前为两队");
        }
        // When both targets equal the current starts, this returns without animating, so no finish
        // callback follows.
        if ((leftStart == leftTarget) && (rightStart == rightTarget)) {
            return;
        }
        this.leftTarget = leftTarget;
        this.rightTarget = rightTarget;

        // Cancelling first records the reached position as the new start in onAnimationCancel.
        // Start then runs again from 0 toward the new targets.
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // For example, width 400 and leftCurrent 0.6 give leftEdge 240. The int cast truncates any
        // fraction of a pixel.
        leftEdge = (int) (getBounds().width() * leftCurrent);
        if (isTriple()) {
            rightEdge = (int) (getBounds().width() * rightCurrent);
        }

        // Shaders need a canvas size, so they are built lazily on the first draw.
        if (leftPaint.getShader() == null || rightPaint.getShader() == null || (isTriple() && centerPaint.getShader() == null)) {
            createPaints(canvas);
        }

        RectF leftRoundRect = new RectF(0, 0, leftEdge, getBounds().height());
        // Built in both modes but drawn only in three-segment mode.
        RectF centerRoundRect = new RectF(leftEdge, 0, rightEdge, getBounds().height());
        RectF rightRoundRect;
        if (isTriple()) {
            rightRoundRect = new RectF(rightEdge, 0, getBounds().width(), getBounds().height());
        } else {
            // In two-segment mode the right segment starts at the left edge and fills the rest of
            // the width.
            rightRoundRect = new RectF(leftEdge, 0, getBounds().width(), getBounds().height());
        }

        path.reset();
        path.addRoundRect(leftRoundRect, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, Path.Direction.CW);
        canvas.drawPath(path, leftPaint);

        if (isTriple()) {
            path.reset();
            path.addRoundRect(centerRoundRect, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, Path.Direction.CW);
            canvas.drawPath(path, centerPaint);
        }

        path.reset();
        path.addRoundRect(rightRoundRect, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, Path.Direction.CW);
        canvas.drawPath(path, rightPaint);

        // Runs on every frame: both pixel edges are reported in three-segment mode, and only the
        // left edge otherwise.
        if (isTriple()) {
            if (progressListener != null) {
                progressListener.onProgressChanged(leftEdge, rightEdge);
            }
        } else {
            if (progressListener != null) {
                progressListener.onLeftChanged(leftEdge);
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        leftPaint.setAlpha(i);
        rightPaint.setAlpha(i);
        if (isTriple()) {
            centerPaint.setAlpha(i);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        leftPaint.setColorFilter(colorFilter);
        rightPaint.setColorFilter(colorFilter);
        if (isTriple()) {
            centerPaint.setColorFilter(colorFilter);
        }
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * onProgressChanged and onLeftChanged come from draw. onAnimationFinished comes from the end
     * callback, which also fires after a cancelled run.
     */
    public interface ProgressListener {
        void onProgressChanged(int leftEdge, int rightEdge);

        void onLeftChanged(int leftEdge);

        void onAnimationFinished();
    }
}
