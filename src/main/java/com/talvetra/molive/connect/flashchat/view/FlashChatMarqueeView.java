/*
 * Draws a single line of text that, when wider than the view, scrolls leftwards under a fade-out
 * shader. setMarqueeText stores and measures the text after layout, startScroll starts a
 * main-thread handler loop, and each message moves the offset and redraws. onDraw paints the
 * stored text at that offset, while super.onDraw still draws the TextView's own text underneath.
 */
package com.talvetra.molive.connect.flashchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FlashChatMarqueeView extends AppCompatTextView {
    LinearGradient fadeShader;

    /**
     * 滚动显示的文字
     */
    private String text;
    private RectF viewRect;
    private float viewWidth;
    private float textWidth;

    /**
     * Pixels moved per 30 ms handler tick.
     */
    private int scrollStep = 3;
    private float scrollOffset;

    private boolean needScroll = false;

    Rect textBounds = new Rect();

    /**
     * Runs on the main looper, so scrollOffset, textWidth and viewWidth are only changed on the UI
     * thread.
     */
    private final Handler scrollHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Ends after one full pass: with viewWidth 200 the restart value 200 falls by 3 to 200
            // % 3 = 2, then the offset is reset to 0 and the loop stops.
            if (scrollOffset == viewWidth % scrollStep) {
                // 偏移量等于viewWidth%scrollStep时停止滚动
                scrollOffset = 0;
                scrollHandler.removeCallbacksAndMessages(null);
            } else if (scrollOffset < 0 && Math.abs(scrollOffset) > textWidth) {
                scrollOffset = viewWidth;
                scrollHandler.sendEmptyMessageDelayed(0, 30);
            } else {
                scrollOffset -= scrollStep;
                scrollHandler.sendEmptyMessageDelayed(0, 30);
            }
            invalidate();

            return true;
        }
    });

    public FlashChatMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll() {

        // A pending message means a loop is already running, so a second call does not double the
        // speed.
        if (scrollHandler.hasMessages(0)) {
            return;
        }

        // The -1 start keeps the first tick from matching the stop test at offset 0.
        if (textWidth > viewWidth) {
            scrollOffset = -1;
            scrollHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Posted so getWidth() is read after layout; a text that fits stops any running scroll and
     * snaps back to 0.
     */
    public void setMarqueeText(final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                FlashChatMarqueeView.this.text = text;
                textWidth = getPaint().measureText(FlashChatMarqueeView.this.text);
                viewWidth = getWidth();
                if (textWidth <= viewWidth) {
                    scrollOffset = 0;
                    scrollHandler.removeCallbacksAndMessages(null);
                }
                needScroll = textWidth > viewWidth;
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        Paint textPaint = getPaint();
        String mString = getText().toString();
        textPaint.getTextBounds(mString, 0, mString.length(), textBounds);
        // Built once from the first draw's measured width and kept afterwards; it fades the text
        // from 40% of the width to transparent at the right edge.
        if (null == fadeShader) {
            fadeShader = new LinearGradient(0, 0, width, 0, new int[]{-1, 0}, new float[]{0.4f, 1.0f}, Shader.TileMode.REPEAT);
        }

        if (viewRect == null) {
            viewRect = new RectF(0, 0, getWidth(), getHeight());
        }

        // The fade is only applied while the text is wider than the view.
        if (needScroll) {
            textPaint.setShader(fadeShader);
        } else {
            textPaint.setShader(null);
        }
        if (!TextUtils.isEmpty(text)) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of top plus bottom from the centre line centres the glyphs
            // vertically in the view.
            canvas.drawText(text, scrollOffset, (viewRect.centerY() - fm.top / 2 - fm.bottom / 2), textPaint);
        }

    }

}
