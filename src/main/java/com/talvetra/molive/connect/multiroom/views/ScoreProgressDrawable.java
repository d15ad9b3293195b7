/*
 * Draws a rounded horizontal bar whose filled width is the bounds width times currentProgress,
 * painted with a left-to-right gradient between two color strings. animateTo moves the bar from
 * fromProgress toward targetProgress with a 500 ms overshoot animation. Cancelling mid-way keeps
 * the current position as the start of the next animation. Each draw reports the filled width in
 * pixels to the callback, and the end of every animation, cancelled or not, is reported too.
 */
package com.talvetra.molive.connect.multiroom.views;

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

import com.talvetra.molive.foundation.util.ScreenUtils;

/**
 * 支持动画效果的进度条 Drawable
 */
public class ScoreProgressDrawable extends Drawable {

    private float currentProgress;    // 当前进度值(0-1)
    private float targetProgress;     // 目标进度值
    private float fromProgress;       // 起始进度值
    private String startColor;
    private String endColor;
    // 动画核心
    private ValueAnimator progressAnimator;
    /**
     * Set by the cancel handler so that the end handler, which Android also calls after a cancel,
     * keeps the captured position instead of jumping to the target.
     */
    private boolean animationCancelled;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    private int drawWidth;

    /**
     * Read only once, when initAnimator builds the animator.
     */
    private int animDuration = 500;

    /**
     * onProgressChanged receives the drawn width in pixels, not a ratio. onAnimationEnd fires
     * after a cancel as well as after a normal finish.
     */
    public interface ProgressCallback {
        void onProgressChanged(int width);
        void onAnimationEnd();
    }

    private ProgressCallback listener;

    public void setProgressCallback(ProgressCallback listener) {
        this.listener = listener;
    }

    /** Stops the bar where it is. */
    public void cancelAnimation() {
        progressAnimator.cancel();
    }

    /**
     * All three progress values start equal, so the first draw shows initialProgress and the first
     * animateTo starts from it.
     */
    public ScoreProgressDrawable(float initialProgress, String startColor, String endColor) {
        this.targetProgress = initialProgress;
        this.currentProgress = initialProgress;
        this.fromProgress = initialProgress;
        this.startColor = startColor;
        this.endColor = endColor;
        init();
    }

    private void init() {
        // 1. 初始化绘制组件
        initPath();

        // 2. 初始化动画
        initAnimator();
    }

    /**
     * Builds the gradient across the full canvas width at mid-height. The color strings must be
     * accepted by Color.parseColor, which throws on anything else. This runs only while the paint
     * has no shader, so later size changes keep the first gradient.
     */
    private void initPaint(Canvas canvas) {
        // 初始化画笔（使用动态渐变 Shader）

        // 创建动态渐变色 Shader
        LinearGradient shader = new LinearGradient(
                0, canvas.getHeight() / 2f,
                canvas.getWidth(), canvas.getHeight() / 2f,
                Color.parseColor(startColor),
                Color.parseColor(endColor),
                Shader.TileMode.MIRROR);

        paint.setShader(shader);

    }

    private void initAnimator() {
        // Animates a plain fraction from 0 to 1, which the update listener maps onto the
        // from-to-target range.
        progressAnimator = ObjectAnimator.ofFloat(0f, 1f);

        progressAnimator.setDuration(animDuration);

        // Overshoot lets the fraction pass 1 briefly, so the bar runs slightly past the target
        // before settling.
        progressAnimator.setInterpolator(new OvershootInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            // 插值计算：fromProgress -> targetProgress
            float value = (float) animation.getAnimatedValue();
            // For example, going from 0.5 to 0.7, a fraction of 0.5 gives 0.6; invalidateSelf then
            // triggers a draw with the new width.
            currentProgress = fromProgress + (targetProgress - fromProgress) * value;
            invalidateSelf();
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animationCancelled = true;
                // 捕获当前动画进度
                fromProgress = currentProgress;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!animationCancelled) {
                    fromProgress = targetProgress;
                }
                animationCancelled = false;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
    }

    private void initPath() {
        path = new Path();
    }

    /**
     * A running animation is cancelled first so that its cancel handler records the current
     * position, and the restart begins there rather than at the old start.
     */
    public void animateTo(float target) {
        targetProgress = target;
        if (progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator.start();

    }

    @Override
    public void draw(Canvas canvas) {
        // 动态计算绘制宽度
        drawWidth = (int) (getBounds().width() * currentProgress);

        if (paint.getShader() == null) {
            initPaint(canvas);
        }

        // 绘制进度条
        path.reset();
        RectF rect = new RectF(0, 0, drawWidth, getBounds().height());
        path.addRect(rect, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Paints the filled part with 6.5 dp corners, then reports its pixel width on every draw,
        // so the callback fires once per animation frame.
        canvas.drawRoundRect(rect, ScreenUtils.dpToPx(6.5f), ScreenUtils.dpToPx(6.5f), paint);
        if (listener != null) {
            listener.onProgressChanged(drawWidth);
        }
    }

    // 其他必要方法实现
    @Override
    public void setAlpha(int alpha) {
        // Applies to the paint, which receives its gradient shader on the first draw.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners and the unfilled part leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }

}
