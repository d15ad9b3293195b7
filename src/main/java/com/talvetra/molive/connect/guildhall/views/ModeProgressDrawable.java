/*
 * Drawable for a two-part bar. The part left of the progress point is filled with one gradient and
 * rounded at its left end, and the rest is filled with another gradient and rounded at its right
 * end. animateTo moves the split from startProgress to targetProgress with an overshooting
 * animation, and each frame recomputes currentProgress and redraws. On cancel, the progress
 * reached becomes the next start, so a new animation continues from where the bar stands. A
 * ProgressListener receives the left width on every draw and a call when each animation ends.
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

import androidx.annotation.Nullable;

public class ModeProgressDrawable extends Drawable {
    private static final String TAG = ModeProgressDrawable.class.getSimpleName();
    /**
     * Progress shown on screen, as a fraction of the bounds width; it is updated on each animation
     * frame.
     */
    private float currentProgress;
    //起始进度，value in[0,1]
    private float startProgress;
    //终点进度，value in [0,1]
    private float targetProgress;
    //左侧渐变画笔
    private Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //右侧渐变画笔
    private Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //左侧width，用于定义动画进度中变化的东西
    private int leftWidth;
    /**
     * Animation length in milliseconds, applied once in setupAnimator.
     */
    private int animDuration = 500;
    private ValueAnimator progressAnimator;
    /**
     * Set by a cancel so that the end callback which follows keeps the progress reached as the
     * next start; that end callback clears it again.
     */
    private boolean cancelled;
    private Path clipPath;
    private float cornerRadius = 50f;
    private ProgressListener progressListener;

    /**
     * All three progress values start equal, so the first draw shows the given progress and the
     * first animateTo starts from it.
     */
    public ModeProgressDrawable(float progress) {
        this.targetProgress = progress;
        currentProgress = targetProgress;
        startProgress = targetProgress;
        init();
    }

    /**
     * The left gradient runs from the left edge to the middle and the right gradient from the
     * right edge to the middle, both mirrored beyond that. Their sizes come from the canvas at the
     * first draw, and the shaders are reused after that.
     */
    private void createShaders(Canvas canvas) {
        //可以创建不均匀的渐变，即绘制时左边渐变为某两种颜色，右边渐变为某两种颜色
        LinearGradient left = new LinearGradient(0, canvas.getHeight() / 2f, canvas.getWidth() / 2f, canvas.getHeight() / 2f,
                Color.parseColor("#0095FF"), Color.parseColor("#00D7FF"),
                Shader.TileMode.MIRROR);
        LinearGradient right = new LinearGradient(canvas.getWidth(), canvas.getHeight() / 2f, canvas.getWidth() / 2f, canvas.getHeight() / 2f,
                Color.parseColor("#FF0172"), Color.parseColor("#FF4B9F"),
                Shader.TileMode.MIRROR);

        leftPaint.setShader(left);
        rightPaint.setShader(right);
    }

    private void init() {
        initPath();
        setupAnimator();
    }

    private void setupAnimator() {
        //用来执行进度动画，这里让最终动画值=delta(target-start)
        progressAnimator = ObjectAnimator.ofFloat(0,1);
        progressAnimator.setDuration(animDuration);
        //rebound动效
        OvershootInterpolator interpolator = new OvershootInterpolator();
        progressAnimator.setInterpolator(interpolator);
        // Example: with a start of 0.3 and a target of 0.7, an animated value of 0.5 gives 0.5.
        // The overshoot can push the animated value past 1, so progress briefly goes beyond the
        // target; for instance, 1.1 gives 0.74.
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //进度=delta*animatedValue+start
                currentProgress = (float) animation.getAnimatedValue() * (targetProgress-startProgress) + startProgress;
                invalidateSelf();
            }
        });
        // Android calls onAnimationEnd after onAnimationCancel, so both paths reach the end
        // handler and onFinished, and the cancelled flag tells them apart.
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
                //记录当前进度作为下个start
                startProgress = currentProgress;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //动画自然结束，更新了结束值
                if (!cancelled) {
                    startProgress = targetProgress;
                }
                cancelled = false;
                if (progressListener!=null) {
                    progressListener.onFinished();
                }
            }
        });
    }

    private void initPath() {
        clipPath = new Path();
    }

    /**
     * 中断当前动画
     */
    public void cancelAnimation() {
        if (progressAnimator!=null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    /**
     * 以动画方式过渡到新进度
     */
    public void animateTo(float nextProgress) {
        // The target is set first; the cancel below then stores the on-screen progress as the
        // start, so the next run goes from there to the new target.
        targetProgress = nextProgress;
        //中断上次动画，继续新动画
        if (progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator.start();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: bounds 200 px wide at progress 0.5 give a left width of 100; the cast truncates
        // toward zero.
        leftWidth = (int) (getBounds().width()*currentProgress);
        if (leftPaint.getShader()==null || rightPaint.getShader() == null) {
            createShaders(canvas);
        }
        float radius = cornerRadius;
        RectF leftRect = new RectF(0, 0, leftWidth, getBounds().height());
        RectF rightRect = new RectF(leftWidth, 0, getBounds().width(), getBounds().height());
        clipPath.reset();
        // Radius pairs go top-left, top-right, bottom-right, bottom-left, so the left part rounds
        // only its left corners and the right part only its right corners.
        clipPath.addRoundRect(leftRect, new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, Path.Direction.CW);
        canvas.drawPath(clipPath, leftPaint);
        clipPath.reset();
        clipPath.addRoundRect(rightRect, new float[]{0, 0, radius, radius, radius, radius, 0, 0}, Path.Direction.CW);
        canvas.drawPath(clipPath, rightPaint);
        // The listener is called on every draw, not only when progress changes.
        if (progressListener != null) {
            progressListener.onProgress(leftWidth);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        leftPaint.setAlpha(alpha);
        rightPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        leftPaint.setColorFilter(colorFilter);
        rightPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, since the paints may carry alpha and the rounded ends leave the
        // corners unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    public interface ProgressListener{
        void onProgress(int width);

        void onFinished();
    }
}
