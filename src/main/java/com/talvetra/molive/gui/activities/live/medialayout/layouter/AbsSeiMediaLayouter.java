package com.talvetra.molive.gui.activities.live.medialayout.layouter;

import android.graphics.Rect;

import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.molive.connect.guildhall2.common.OnRectChangedListener;
import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer;
import com.talvetra.molive.gui.activities.live.medialayout.calculator.IMediaLayoutCalculator;
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter;
import com.talvetra.molive.media.player.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A viewer's layouter of the seats the stream's SEI shows: the layout data (the SEI's canvas and
 * seats) placed over the container, or, in a battle, the custom rects of the battle canvas placed
 * in the battle area, mapped by its calculator.
 */
public abstract class AbsSeiMediaLayouter extends AbsRectMediaLayouter {
    /**
     * Null until set; while it is null, layout asks for a new converter on each call.
     */
    private LinkSeatConverter layoutData;
    /**
     * Both lists hold copies of what is set, so callers' lists can change afterwards without
     * effect here.
     */
    private final List<Rect> customRects = new ArrayList<>();
    private final List<Object> seatDataList = new ArrayList<>();
    private int battleTop;
    private int battleHeight;
    private float aspectRatio;
    private OnRectChangedListener playerRectListener;

    public abstract IMediaLayoutCalculator createMediaLayoutCalculator();

    public abstract List<WindowRatioPosition> getDynamicWindowPositions();

    public abstract List<Rect> getDynamicWindowRectPositions();

    @Override
    public List<Rect> layout(int containerWidth, int containerHeight) {
        // Layout data that has been set wins over the layouter's own converter.
        LinkSeatConverter data = layoutData != null ? layoutData : createLinkSetConverter();
        // With no canvas, or one without a positive size, there are no seats and the calculator is
        // never asked.
        if (data == null || data.getWidth() <= 0 || data.getHeight() <= 0) {
            return new ArrayList<>();
        }
        // Battle rects, when set, replace the SEI's seats.
        List<Rect> seats = customRects.isEmpty() ? data.getSites() : customRects;
        // The battle area is used only with battle rects and a positive height. For example, top
        // 200 and height 600 on a 1080-wide container gives rect 0,200,1080,800.
        Rect playRect = battleHeight > 0 && !customRects.isEmpty()
                ? new Rect(0, battleTop, containerWidth, battleTop + battleHeight)
                : new Rect(0, 0, containerWidth, containerHeight);
        IMediaLayoutCalculator calculator = createMediaLayoutCalculator();
        // The canvas stands in as the player, so seats are mapped from the canvas size into
        // playRect.
        List<Rect> rects = calculator == null ? null
                : calculator.calcRectWindowSeatRect(seats, new CanvasPlayer(data), null, null, playRect, null);
        // Without a calculator, or when it returns null, the converter maps the SEI's seats onto
        // the whole container and the battle rects are ignored.
        return rects == null ? data.convert(containerWidth, containerHeight) : rects;
    }

    /** The SEI's canvas and seats. */
    public void setLayoutData(LinkSeatConverter layoutData) {
        this.layoutData = layoutData;
    }

    public LinkSeatConverter getLayoutData() {
        return layoutData;
    }

    /** The battle's seats on its canvas (none: the SEI's seats). */
    public void setCustomRects(List<Rect> rects) {
        // Passing null just clears the battle rects.
        customRects.clear();
        if (rects != null) {
            customRects.addAll(rects);
        }
    }

    public void setSeatDataList(List<Object> list) {
        seatDataList.clear();
        if (list != null) {
            seatDataList.addAll(list);
        }
    }

    /** Where the battle's seats go on the screen (height 0: no battle area). */
    public void setBattleArea(int top, int height) {
        battleTop = top;
        battleHeight = height;
    }

    /** The stream's height over its width. */
    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public OnRectChangedListener getPlayerRectListener() {
        return playerRectListener;
    }

    public void setPlayerRectListener(OnRectChangedListener listener) {
        playerRectListener = listener;
    }

    /** The canvas the seats are given on, as the player the calculator maps from. */
    private static class CanvasPlayer implements ILayoutPlayer {
        private final LinkSeatConverter canvas;

        CanvasPlayer(LinkSeatConverter canvas) {
            this.canvas = canvas;
        }

        @Override
        public int getVideoWidth() {
            return canvas.getWidth();
        }

        @Override
        public int getVideoHeight() {
            return canvas.getHeight();
        }

        @Override
        public PlayerBean getPlayerInfo() {
            return null;
        }
    }
}
