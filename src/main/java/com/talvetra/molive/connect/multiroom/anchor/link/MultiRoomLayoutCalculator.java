/*
 * Turns SEI JSON from the player into a multi-room window layout. onCallback hands the JSON to
 * radioListener, which handles only beans with connect mode 36 and forwards them to
 * onPositionUpdate. onPositionUpdate records the seat list and the last applied bean, then posts
 * refreshLayout to the main thread. refreshLayout feeds the canvas size and seat rects to the
 * MultiRoomRectLayouter. Separately, calcLayout and getWindowSeatRects compute seat rects scaled
 * into the player area, and bindLayoutWindow places window views at those rects and drops windows
 * whose id can no longer be matched.
 */
package com.talvetra.molive.connect.multiroom.anchor.link;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.bean.OnlineMediaPosition.HasBean;
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.util.MainThreadExecutor;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsMediaLayouter;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.LayoutInfo;
import com.talvetra.molive.livesdk.layouter.base.core.LayouterBase;
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter;
import com.talvetra.molive.livesdk.layouter.conference.WindowSeatLayouter;
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder;
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter;
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams.LayoutMode;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.media.player.JsonDataPlayer.PlayerCallback;
import com.talvetra.molive.statistic.trace.helper.TraceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses choose isAgoraMode, which decides whether windows are matched by the adapter's
 * WindowData ids or by the ids in seatBeans.
 */
public abstract class MultiRoomLayoutCalculator extends LayouterBase implements PlayerCallback {
    /**
     * Last bean that was accepted, used by onPositionUpdate to skip repeats; bindLayoutWindow sets
     * it back to null when it clears every window, so the next identical update is applied again.
     */
    private OnlineMediaPosition lastPosition;
    /**
     * Seat list from the latest update, taken from has, else pos, else info cuids; if all three
     * are absent the previous list is kept. In non-Agora mode its order maps a window index to a
     * user id.
     */
    private List<HasBean> seatBeans;
    // 窗口序号的偏移量
    private int seatOffset = 1;
    /**
     * Canvas size of the last applied layout, starting at 0x0, so the first layout with a non-zero
     * canvas always sends RefreshChatLayoutEvent.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;

    /**
     * Passes itself to setPlayerCallback, which is empty in this class, so any effect comes from
     * an override.
     */
    public MultiRoomLayoutCalculator() {
        setPlayerCallback(this);
    }

    com.talvetra.molive.social.radio.SeiHandler radioListener = new com.talvetra.molive.social.radio.SeiHandler() {
        @Override
        protected boolean isTargetSei(OnlineMediaPosition bean) {
            // Only beans whose connect mode is 36 are handled by this listener.
            return ConnectUtils.getConnectMode(bean) == 36;
        }

        @Override
        protected void onHandleSei(boolean removed, OnlineMediaPosition bean) {
            onPositionUpdate(removed, bean);
        }

        @Override
        protected boolean isSameSei(OnlineMediaPosition b1, OnlineMediaPosition b2) {
            // Two beans count as the same SEI when ConnectUtils.isSamePosition says so, the same
            // test onPositionUpdate uses.
            return ConnectUtils.isSamePosition(b1, b2);
        }
    };

    /**
     * Returns the positionIndex of the first WindowData whose agora id equals id. An empty id, an
     * empty list or no match all give 0, so an unmatched user is bound to slot 0.
     */
    private int findPositionIndex(List<WindowData> window, String id) {
        if (ScreenUtils.isEmpty(id) || ScreenUtils.isEmpty(window)) {
            return 0;
        }

        for (WindowData data : window) {
            if (data != null && TextUtils.equals(data.getAgora_momoid(), id)) {
                return data.getPositionIndex();
            }
        }

        return 0;
    }

    /**
     * Maps rects in video pixels into customPlayerLayout by scaling each axis separately and then
     * offsetting. For example, a 720x1280 video with custom rect (0,100,360,740) gives scaleX 0.5
     * and scaleY 0.5, so seat (100,200,300,400) becomes (50,200,150,300). Returns null if either
     * rect input is null.
     */
    private List<Rect> scaleRects(List<Rect> r, ILayoutPlayer windowAmp, Rect customPlayerLayout) {
        Logger.d("MediaLayout", "customPlayRect = " + customPlayerLayout);
        if (customPlayerLayout == null || r == null) {
            return null;
        }
        List<Rect> scales = new ArrayList<>();
        float scaleX, scaleY;
        int videoWidth = windowAmp.getVideoWidth();
        int videoHeight = windowAmp.getVideoHeight();
        Logger.d("MediaLayout", "videoWidth = " + videoWidth);
        Logger.d("MediaLayout", "videoHeight = " + videoHeight);
        for (Rect seat : r) {
            Logger.d("MediaLayout", "rect top=" + seat.left);
            Logger.d("MediaLayout", "rect left=" + seat.top);
            Logger.d("MediaLayout", "rect width=" + seat.width());
            Logger.d("MediaLayout", "rect height=" + seat.height());
            scaleX = customPlayerLayout.width() * 1.0f / videoWidth;
            scaleY = customPlayerLayout.height() * 1.0f / videoHeight;
            float scaleTop = customPlayerLayout.top + seat.top * scaleY;
            float scaleLeft = customPlayerLayout.left + seat.left * scaleX;
            float scaleSeatWidth = seat.width() * scaleX;
            float scaleSeatHeight = seat.height() * scaleY;
            // Both edges are rounded from float sums, so the resulting width can differ by one
            // pixel from the rounded scaled width.
            Rect rect = new Rect(Math.round(scaleLeft), Math.round(scaleTop), Math.round(scaleLeft + scaleSeatWidth), Math.round(scaleTop + scaleSeatHeight));
            scales.add(rect);
            Logger.d("MediaLayout", "scaleX = " + scaleX);
            Logger.d("MediaLayout", "scaleY = " + scaleY);
            Logger.d("MediaLayout", "Rect = " + new Rect(rect));
        }
        return scales;
    }

    /**
     * Returns null when there is no bean, no info, an empty cuid list or no canvas; refreshLayout
     * treats null as a reset. Otherwise each cuid becomes one window, in list order, with nx, ny,
     * nw and nh truncated to int in canvas coordinates.
     */
    private LayoutParamsBuilder buildLayoutData(OnlineMediaPosition bean) {
        if (bean == null || bean.getInfo() == null || bean.getInfo().getCuids() == null || bean.getInfo().getCuids().isEmpty() || bean.getCanvas() == null) {
            return null;
        }
        LayoutParamsBuilder builder = new LayoutParamsBuilder();
        builder.setCanvasWidth(bean.getCanvas().getW());
        builder.setCanvasHeight(bean.getCanvas().getH());
        builder.setLayoutMode(LayoutMode.Rect);
        List<OnlineMediaPosition.HasBean> casts = bean.getInfo().getCuids();
        for (OnlineMediaPosition.HasBean hasBean : casts) {
            builder.addWindow((int) hasBean.getNx(), (int) hasBean.getNy(), (int) hasBean.getNw(), (int) hasBean.getNh());
        }
        return builder;
    }

    /**
     * An empty list or an out-of-range index gives "" rather than an exception.
     */
    private String getBeanId(List<HasBean> seatBeans, int index) {
        if (ScreenUtils.isEmpty(seatBeans) || index < 0 || seatBeans.size() <= index) {
            return "";
        }
        return seatBeans.get(index).getId();
    }

    /**
     * Returns the id if it is still present, or null. In Agora mode it searches the adapter's
     * WindowData list; otherwise it searches seatBeans. bindLayoutWindow removes any window for
     * which this gives null.
     */
    private String findAgoraId(List<WindowData> window, String id) {
        if (isAgoraMode()) {
            if (window == null || window.isEmpty()) {
                return null;
            }

            for (WindowData data : window) {
                if (data != null && TextUtils.equals(data.getAgora_momoid(), id)) {
                    return data.getAgora_momoid();
                }
            }
        } else {
            if (seatBeans == null || seatBeans.isEmpty()) {
                return null;
            }

            for (HasBean hasBean : seatBeans) {
                if (hasBean != null && TextUtils.equals(hasBean.getId(), id)) {
                    return hasBean.getId();
                }
            }
        }

        return null;
    }

    /**
     * Creates a view for seatOffset + index when none is passed. In non-Agora mode the index goes
     * through seatBeans to a user id and then to that user's positionIndex: with seatBeans [A, B]
     * and B's WindowData at positionIndex 3, index 1 binds slot 3. In Agora mode the slot is
     * simply seatOffset + index.
     */
    @Override
    protected WindowView obtainWindowView(List<WindowData> window, int index, WindowView windowView) {
        if (windowView == null) {
            windowView = adapter.createWindowView(adapter.getContext(), seatOffset + index);
        }
        if (!isAgoraMode()) {
            String id = getBeanId(seatBeans, index);
            int spaceIndex = findPositionIndex(window, id);
            adapter.bindWindowView(windowView, spaceIndex);
            onWindowAttached(adapter, windowView);
        } else {
            adapter.bindWindowView(windowView, seatOffset + index);
            onWindowAttached(adapter, windowView);
        }
        return windowView;
    }

    /**
     * Null when calcLayout cannot run; otherwise the layout's seat rects, which calcLayout has
     * already scaled into the player area.
     */
    public List<Rect> getWindowSeatRects(ILayoutPlayer windowAmp) {
        LayoutInfo layoutInfo = calcLayout(windowAmp);
        if (layoutInfo != null) {
            return layoutInfo.getWindowSeatRectList();
        }
        return null;
    }

    /**
     * start is inclusive and end exclusive, and both must lie within rects. rects must be
     * non-null, because isEmpty is called on it before any null check.
     */
    public void bindLayoutWindow(int start, int end, List<Rect> rects) {
        // 移除已不在连线列表中的窗口
        SparseArray windowArray = adapter.getWindowViews();
        if (windowArray != null && windowArray.size() > 0) {
            // Walking backwards keeps the remaining indices valid while entries are removed from
            // the SparseArray.
            for (int i = windowArray.size() - 1; i >= 0; i--) {
                int key = windowArray.keyAt(i);
                WindowView windowView = (WindowView) windowArray.valueAt(i);
                // TextUtils.isEmpty also covers the null that findAgoraId returns for a window
                // whose id is gone.
                if (TextUtils.isEmpty(findAgoraId(adapter.getDataList(), windowView.getWindowId()))) {
                    WindowView removedView = (WindowView) windowArray.get(key);
                    // A window without a container stays in the array, because both the removal
                    // from the view tree and the removal from the array are skipped.
                    if (removedView != null && removedView.getContainer() != null) {
                        container.removeView(removedView.getContainer());
                        windowArray.remove(key);
                    }
                }
            }
        }
        List<WindowData> windowDataList = adapter.getDataList();
        // An empty data list or empty rects skips placement and falls through to clearing every
        // window below.
        if (windowDataList != null && !windowDataList.isEmpty() && !rects.isEmpty()) {
            for (; start < end; start++) {
                Rect rect = rects.get(start);
                // Passing null makes obtainWindowView ask the adapter to create a view for this
                // index before binding it.
                WindowView windowView = obtainWindowView(windowDataList, start, null);
                // A missing view or container stops placement for this and all later indices.
                if (windowView == null || windowView.getContainer() == null) {
                    break;
                }
                ViewGroup.MarginLayoutParams layoutParams;
                if (windowView.getContainer() != null && windowView.getContainer().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    layoutParams = (ViewGroup.MarginLayoutParams) windowView.getContainer().getLayoutParams();
                } else {
                    layoutParams = new ViewGroup.MarginLayoutParams(rect.width(), rect.height());
                }
                boolean changed = isLayoutParamsChanged(layoutParams, rect);
                if (changed) {
                    // The border is added to the size and half of it is taken from the margins, so
                    // the border straddles the seat rect. For example, rect (50,200) 100x100 with
                    // border 4 gives 104x104 at margins 48,198. With border 3, half is 1.5 and
                    // rounds to 2.
                    int borderWidth = windowView.getBorderWidth();
                    layoutParams.width = rect.width() + borderWidth;
                    layoutParams.height = rect.height() + borderWidth;
                    float halfBorder = borderWidth / 2.0f;
                    layoutParams.leftMargin = rect.left - Math.round(halfBorder);
                    layoutParams.topMargin = rect.top - Math.round(halfBorder);
                    // Detaching on change makes the block below add the view again with the new
                    // params.
                    if (windowView.getContainer() != null && windowView.getContainer().getParent() != null) {
                        ((ViewGroup) windowView.getContainer().getParent()).removeView(windowView.getContainer());
                    }
                    Logger.d("MediaLayout", "newLink bindLayoutWindow, x:" + layoutParams.leftMargin + ", y:" + layoutParams.topMargin
                            + ", width:" + layoutParams.width + ", height:" + layoutParams.height);
                }
                // A detached view is added with the params; an attached view gets new params only
                // when they changed.
                if (windowView.getContainer().getParent() == null) {
                    container.addView(windowView.getContainer(), layoutParams);
                } else if (changed) {
                    windowView.getContainer().setLayoutParams(layoutParams);
                }
            }
            return;
        }
        // Clearing resets the layouter's converter through refreshLayout(null), removes every view
        // and forgets lastPosition.
        refreshLayout(null);
        container.removeAllViews();
        lastPosition = null;
        TraceHelper.getInstance().trace(7, "MultiRoomLayoutCalculator", "clearAllWindow");
    }

    /**
     * Hook called after each bind in obtainWindowView; it does nothing here.
     */
    public void onWindowAttached(ConferenceMediaLayouter<WindowData, WindowView<WindowData>> layouter, WindowView windowView) {
    }

    public void setPlayerCallback(PlayerCallback callback) {

    }

    public void onPositionUpdate(boolean removed, final OnlineMediaPosition bean) {
        // Updates without a bean are ignored. An update equal to the applied position is ignored,
        // unless this is a removal while not in Agora mode.
        if (bean == null || (lastPosition != null && ConnectUtils.isSamePosition(lastPosition, bean) && !(removed && !this.isAgoraMode()))) {
            // Called from radioListener and may run off the main thread; layout work is deferred
            // to the main thread below.
            return;
        }

        // Seat sources are tried in a fixed priority: has, then pos, then info cuids.
        if (bean.getHas() != null) {
            seatBeans = bean.getHas();
        } else if (bean.getPos() != null) {
            seatBeans = bean.getPos();
        } else if (bean.getInfo() != null && bean.getInfo().getCuids() != null) {
            seatBeans = bean.getInfo().getCuids();
        }

        // Recorded before posting, so a repeat that arrives before the posted refresh runs is
        // already filtered out.
        lastPosition = bean;
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout(bean);
            }
        });

    }

    /**
     * Does nothing unless the adapter's core is a MultiRoomRectLayouter. A null or incomplete bean
     * resets the converter returned by createLinkSetConverter instead of building a layout.
     */
    protected void refreshLayout(OnlineMediaPosition bean) {
        if (adapter == null || !(adapter.getLayouterCore() instanceof MultiRoomRectLayouter)) {
            return;
        }

        LayoutParamsBuilder data = buildLayoutData(bean);
        if (data == null) {
            LinkSeatConverter builder = adapter.getLayouterCore().createLinkSetConverter();
            if (builder != null) {
                builder.reset();
            }
        } else {
            ((MultiRoomRectLayouter) adapter.getLayouterCore()).setLinkSetConverter(data);
            // The adapter is notified for every non-null layout, while the chat refresh below
            // fires only when the canvas size differs.
            adapter.notifyLayoutChanged();
            //比较一次是否和上次分辨率不相同，不相同需要触发聊天room刷新
            if (canvasWidth != data.getCanvasWidth() || canvasHeight != data.getCanvasHeight()) {
                canvasWidth = data.getCanvasWidth();
                canvasHeight = data.getCanvasHeight();
                CmpDispatcher.obtain("NAME_LIVE").sendEvent(new RefreshChatLayoutEvent());
            }


        }
    }

    public abstract boolean isAgoraMode();

    /**
     * Returns null if the layouter, container, adapter, link state or profile is missing. The
     * screen layout is attached lazily on first use. When the current layouter is a
     * WindowSeatLayouter, its seat rects are replaced by rects scaled into the custom player rect,
     * which become null if that rect is null.
     */
    public LayoutInfo calcLayout(ILayoutPlayer windowAmp) {
        if (mediaLayouter == null || container == null || adapter == null || linkState == null || linkState.getProfile() == null) {
            return null;
        }
        if (mediaLayouter.getScreenLayout() == null) {
            mediaLayouter.setLayout(container);
        }
        LayoutInfo layoutInfo = mediaLayouter.calcMediaLayout(windowAmp, linkState.getProfile(), linkState.getProfileLink(), linkState.getProfile().getRtype(), linkState.getProfile().getLink_model(), null);
        AbsMediaLayouter layouter = mediaLayouter.getCurrentLayouter();
        if (layouter instanceof WindowSeatLayouter) {
            List<Rect> seats = ((WindowSeatLayouter) layouter).getWindowSeat();
            //需要进行scale操作
            layoutInfo.setWindowSeatRectList(scaleRects(seats, windowAmp, layoutInfo.getCustomPlayerLayout()));
        }
        return layoutInfo;
    }

    /**
     * Every SEI JSON string from the player goes through radioListener, which filters and
     * deduplicates it before onPositionUpdate.
     */
    public void onCallback(String eventJson) {
        radioListener.handleSei(eventJson);
    }
}
