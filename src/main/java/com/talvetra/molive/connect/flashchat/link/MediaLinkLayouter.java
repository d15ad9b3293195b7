/*
 * Places each link window view inside the container at the rectangle given for its index, reusing
 * the view's margin layout params or creating them, and adds the view if it has no parent. A
 * subclass chooses through shouldFixOutParent whether windows after index 0 are pushed left to
 * keep a right-side gap, or get a small fixed enlargement instead. The result of that hook is kept
 * between calls, so a change of mode forces a re-layout, and isLayoutChanged decides in the other
 * cases whether existing params must be rewritten.
 */
package com.talvetra.molive.connect.flashchat.link;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.livesdk.layouter.base.window.BaseWindowLayouter;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;

import java.util.List;

/**
 * 仅处理相对于容器的布局窗口坐标
 */
public abstract class MediaLinkLayouter extends BaseWindowLayouter {

    // 右侧修复边距
    private int fixPadding = ScreenUtils.dpToPx(9f);
    /**
     * Null until the first bindLayoutWindows call, which seeds it with that call's mode so the
     * first call never counts as a mode switch.
     */
    private Boolean previousLayoutMode = null;// 上一次的模式

    /**
     * Queried once at the start of every bindLayoutWindows call; true selects the right-gap
     * correction for windows after index 0.
     */
    public abstract boolean shouldFixOutParent();

    /**
     * Lays out indices startIndex up to endIndex - 1; both must be valid indices into layoutRects
     * and, when present, into the adapter's window view list.
     */
    @Override
    public void bindLayoutWindows(int startIndex, int endIndex, List<Rect> layoutRects) {
        boolean fixOutParent = shouldFixOutParent();
        if (previousLayoutMode == null) {
            previousLayoutMode = fixOutParent;
        }
        List<? extends WindowData> windows = adapter.getDataList();
        //没有布局区域时，直接删掉所有布局
        if (layoutRects.isEmpty()) {
            // Returns before any index is read, so startIndex and endIndex are ignored in this
            // case.
            container.removeAllViews();
            return;
        }

        int containerHeight = 0;
        int containerWidth = 0;
        if (container != null) {
            containerWidth = container.getWidth();
            containerHeight = container.getHeight();
        }
        // Falls back to the full screen size when the container is missing or has not been
        // measured yet, so the right-gap check still has a width to work with.
        if (containerHeight == 0 || containerWidth == 0) {
            containerHeight = ScreenUtils.getScreenHeight();
            containerWidth = ScreenUtils.getScreenWidth();
        }
        for (int childCount = startIndex; childCount < endIndex; childCount++) {
            Rect rect = layoutRects.get(childCount);
            WindowView currentWindow = null;
            if (adapter.getWindowViews() != null) {
                currentWindow = (WindowView) adapter.getWindowViews().get(childCount);
            }
            WindowView layoutWindow = obtainWindowView(windows, childCount, currentWindow);
            if (layoutWindow != null && layoutWindow.getView() != null) {
                ViewGroup.MarginLayoutParams layoutParams;
                // Reusing the view's own params keeps the margins from the last layout, which
                // isLayoutChanged then compares against the new rectangle.
                if (layoutWindow.getView() != null && layoutWindow.getView().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    layoutParams = (ViewGroup.MarginLayoutParams) layoutWindow.getView().getLayoutParams();
                } else {
                    layoutParams = new ViewGroup.MarginLayoutParams(rect.width(), rect.height());
                }

                boolean changed = false;
                if (childCount > 0) {
                    // Only the first index above 0 reached in a call can see the switch, because
                    // previousLayoutMode is updated here; later indices in the same call fall back
                    // to isLayoutChanged.
                    if (fixOutParent != previousLayoutMode) {
                        changed = true;
                        previousLayoutMode = fixOutParent;
                    } else {
                        changed = isLayoutChanged(layoutParams, rect, containerWidth, containerHeight, fixOutParent);
                    }
                } else {
                    changed = isLayoutChanged(layoutParams, rect, containerWidth, containerHeight, fixOutParent);
                }

                if (changed) {
                    int mSWindowRadius = layoutWindow.getBorderWidth();
                    // Shifts the origin up and left by half the border, rounded: a border of 3
                    // gives round(1.5) = 2, so a rect at left 100 gets leftMargin 98.
                    layoutParams.leftMargin = rect.left - Math.round(mSWindowRadius / 2.0f);
                    layoutParams.topMargin = rect.top - Math.round(mSWindowRadius / 2.0f);

                    // 把边框厚度包括进width,height
                    int fixedRight = mSWindowRadius + rect.width();
                    int fixedBottom = mSWindowRadius + rect.height();
                    if (childCount > 0) {
                        if (fixOutParent) {
                            // Gap left between the window's right edge and the container's right
                            // edge. With containerWidth 1080, leftMargin 900, fixedRight 170 and
                            // fixPadding 27, the gap is 10, so leftMargin becomes 1080 - 27 - 170
                            // = 883.
                            int outPadding = containerWidth - layoutParams.leftMargin - fixedRight;
                            if (outPadding < fixPadding) {
                                layoutParams.leftMargin = containerWidth - fixPadding - fixedRight;
                                StringBuilder sb = new StringBuilder();
                                sb.append("out parent width fix leftMargin:").append(layoutParams.leftMargin).append(" outPadding").append(outPadding).append(" fixPadding:").append(fixPadding);
                                Logger.d("MediaLayout", sb.toString());
                            }
                            layoutParams.width = fixedRight;
                            layoutParams.height = fixedBottom;
                        } else {
                            // 修正边框: 左上各修正1pix, 宽加4pix, 高加3pix
                            layoutParams.leftMargin -= 1;
                            layoutParams.topMargin -= 1;
                            layoutParams.width = fixedRight + 4;
                            layoutParams.height = fixedBottom + 3;
                            Logger.d("MediaLayout", "fix audience");
                        }
                    } else {
                        // Index 0 keeps the plain rect size, but its margins were still shifted by
                        // half the border above.
                        layoutParams.width = rect.width();
                        layoutParams.height = rect.height();
                    }
                }

                StringBuilder sb = new StringBuilder();
                sb.append("newLink bindLayoutWindow, x:").append(layoutParams.leftMargin).append(", y:").append(layoutParams.topMargin).append(", width:").append(layoutParams.width).append(", height:").append(layoutParams.height);
                Logger.d("MediaLayout", sb.toString());
                // A detached view is added with the params whether or not they changed; an
                // attached view only gets new params when a change was found.
                if (layoutWindow.getView().getParent() == null) {
                    container.addView(layoutWindow.getView(), layoutParams);
                } else if (changed) {
                    layoutWindow.getView().setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * 判断布局是否有变化
     */

    public boolean isLayoutChanged(ViewGroup.MarginLayoutParams layoutParams, Rect rectF, int containerWidth, int containerHeight, boolean fixOutParent) {
        // Compares against the raw rect, not the border-adjusted values written by
        // bindLayoutWindows.
        boolean b = layoutParams.width != rectF.width() || layoutParams.height != rectF.height() || layoutParams.leftMargin != rectF.left || layoutParams.topMargin != rectF.top;
        if (fixOutParent) {
            // 右侧边距不足fixPadding时需要重新布局
            int outPadding = containerWidth - layoutParams.leftMargin - layoutParams.width;
            // Measured with the current params, so a window already too close to the right edge
            // reports a change even when its size and position match the rect.
            boolean widthChanged = outPadding < fixPadding;
            return widthChanged || b;
        } else {
            return b;
        }
    }
}
