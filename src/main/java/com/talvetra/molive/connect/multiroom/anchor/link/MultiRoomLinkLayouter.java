/*
 * Turns SEI position data from a multi-room link stream into on-screen window placement. JSON
 * received through onCallback goes to the seiCallback handler, which passes to updateSeiPosition,
 * which stores the SEI user list and posts onSeiChange to the main thread. onSeiChange builds a
 * canvas converter and hands it to the adapter's MultiRoomRectLayouter before requesting a
 * relayout. Separately, calcLayoutInfo and getWindowSeatRects scale the layouter's window seats
 * onto the player rect, and bindLayoutWindow uses those rects to size, bind and attach window
 * views, with obtainWindowView choosing each window's data by seat or by SEI user order.
 */
package com.talvetra.molive.connect.multiroom.anchor.link;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent;
import com.talvetra.molive.connect.multiroom.pk.TraceReporter;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.util.MainThreadExecutor;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsMediaLayouter;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.LayoutInfo;
import com.talvetra.molive.livesdk.layouter.base.core.LayouterBase;
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder;
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams;
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter;
import com.talvetra.molive.livesdk.layouter.conference.WindowSeatLayouter;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.media.player.JsonDataPlayer;
import com.talvetra.molive.social.radio.SeiHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiRoomLinkLayouter extends LayouterBase implements JsonDataPlayer.PlayerCallback {

    /**
     * SEI user entries in stream order; non-fixed mode resolves each window's user id from this
     * list by position.
     */
    private List<OnlineMediaPosition.HasBean> hasBeanList;
    /**
     * Last accepted SEI position; while non-null, later SEI is ignored unless it reports a change,
     * and bindLayoutWindow resets it to null when it clears the views.
     */
    private OnlineMediaPosition lastPosition;
    /**
     * Canvas size from the last applied converter; both start at 0, so the first converter with a
     * non-zero canvas triggers a chat layout refresh.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    /**
     * Added to a window's list index to get the seat index used for creating and binding it;
     * obtainWindowView subtracts it again to look up the SEI list.
     */
    private int indexOffset = 1;

    /**
     * Field initializers run before this body, so seiCallback already exists when this instance
     * registers itself as the player callback.
     */
    public MultiRoomLinkLayouter() {
        super();
        this.setPlayerCallback(this);
    }

    /**
     * When true, windows are bound by their seat index instead of the user order carried in the SEI.
     */
    public abstract boolean isFixedSeatMode();

    /**
     * Returns null unless the media layouter, container, adapter, link state and its profile are
     * all present; the screen layout is set from the container on first use.
     */
    public LayoutInfo calcLayoutInfo(ILayoutPlayer player) {
        Logger.i("MultiRoomSei", "calLayoutInfo 1.0 start ");
        if (this.mediaLayouter != null && this.container != null && this.adapter != null && this.linkState != null && this.linkState.getProfile() != null) {
            if (mediaLayouter.getScreenLayout() == null) {
                mediaLayouter.setLayout(this.container);
            }
            LayoutInfo seiLayoutInfo = mediaLayouter.calcMediaLayout(player, linkState.getProfile(), this.linkState.getProfileLink(), linkState.getProfile().getRtype(), linkState.getProfile().getLink_model(), null);
            Logger.i("MultiRoomWindow", "calLayoutInfo 2.0 seiLayoutInfo: " + seiLayoutInfo);
            TraceReporter.traceWindow("calLayoutInfo", "seiLayoutInfo: " + seiLayoutInfo);
            AbsMediaLayouter absMediaLayouter = mediaLayouter.getCurrentLayouter();
            // Seat rects are attached only when the active layouter is a WindowSeatLayouter;
            // otherwise the layout info is returned without them, so getWindowSeatRectList may be
            // null.
            if (absMediaLayouter instanceof WindowSeatLayouter && seiLayoutInfo != null) {
                List<Rect> windowSeatRectList = calcScaledWindowRects(((WindowSeatLayouter) absMediaLayouter).getWindowSeat(), player, seiLayoutInfo.getCustomPlayerLayout());
                seiLayoutInfo.setWindowSeatRectList(windowSeatRectList);
            } else {
                Logger.i("MultiRoomWindow", "calLayoutInfo 3.0 layouter: " + absMediaLayouter + " ; seiLayoutInfo: " + seiLayoutInfo);
                TraceReporter.traceWindowError("calLayoutInfo", "layouter: " + absMediaLayouter + " ; seiLayoutInfo: " + seiLayoutInfo);
            }
            return seiLayoutInfo;
        }
        return null;
    }

    /**
     * Maps the window seats from video coordinates onto the on-screen player rect.
     */
    private List<Rect> calcScaledWindowRects(List<Rect> windowSeat, ILayoutPlayer player, Rect customLayerRect) {
        Logger.i("MultiRoomWindow", "customPlayRect = " + customLayerRect + " ;windowSeat :" + windowSeat);
        TraceReporter.traceWindow("calcRectWindowSeatRect", "customPlayRect: " + customLayerRect + " ;windowSeat :" + windowSeat);
        // Null, not an empty list, when any input is missing; callers such as getWindowSeatRects
        // pass this through unchanged.
        if (customLayerRect == null || windowSeat == null || player == null) {
            return null;
        }
        List<Rect> rectList = new ArrayList<>();

        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();

        Logger.d("MultiRoomWindow", "videoWidth = " + videoWidth);
        Logger.d("MultiRoomWindow", "videoHeight = " + videoHeight);

        int seatNum = windowSeat.size();
        for (int i = 0; i < seatNum; i++) {
            Rect rect = windowSeat.get(i);
            Logger.d("MultiRoomWindow", "rect top=" + rect.left);
            Logger.d("MultiRoomWindow", "rect left=" + rect.top);
            Logger.d("MultiRoomWindow", "rect width=" + rect.width());
            Logger.d("MultiRoomWindow", "rect height=" + rect.height());

            float scaleX = 1.0f * customLayerRect.width() / videoWidth;
            float scaleY = 1.0f * customLayerRect.height() / videoHeight;

            // The local named left holds the vertical origin and top the horizontal one; the Rect
            // constructor below receives them as top and left, so the result is in normal left,
            // top, right, bottom order.
            float left = rect.top * scaleY + customLayerRect.top;
            float top = rect.left * scaleX + customLayerRect.left;
            float right = top + scaleX * rect.width();
            float bottom = left + scaleY * rect.height();

            Rect scaleRect = new Rect(Math.round(top), Math.round(left), Math.round(right), Math.round(bottom));
            rectList.add(scaleRect);

            Logger.d("MultiRoomWindow", "scaleX = " + scaleX);
            Logger.d("MultiRoomWindow", "scaleY = " + scaleY);
            Logger.d("MultiRoomWindow", "Rect = " + new Rect(scaleRect));

            TraceReporter.traceWindow("calcRectWindowSeatRect", "Rect = " + new Rect(scaleRect));
        }
        return rectList;
    }

    /**
     * Raw JSON from the player goes straight to the SEI handler; its overrides below accept only
     * connect mode 36 and compare positions with ConnectUtils.isSamePosition.
     */
    @Override
    public void onCallback(String s) {
        seiCallback.handleSei(s);
    }

    /**
     * True when there are no window views or no seat list; otherwise the counts must be equal, and
     * a false result makes bindLayoutWindow drop every existing view.
     */
    private boolean isWindowCountMatch(SparseArray<WindowView<WindowData>> windowViews, List<Rect> windowSeatList) {
        if (windowViews != null) {
            if (null == windowSeatList) {
                return true;
            }
            if (windowViews.size() != windowSeatList.size()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Null when the position, its info, a non-empty cuid list or the canvas is missing; otherwise
     * a Rect-mode builder with the canvas size and one window per non-null cuid, its normalized
     * fields cast to int.
     */
    private LayoutParamsBuilder buildCanvasConverter(OnlineMediaPosition position) {
        if (position == null || position.getInfo() == null || position.getInfo().getCuids() == null || position.getInfo().getCuids().isEmpty() || position.getCanvas() == null) {
            return null;
        }

        LayoutParamsBuilder converter = new LayoutParamsBuilder();
        converter.setCanvasWidth(position.getCanvas().getW());
        converter.setCanvasHeight(position.getCanvas().getH());
        converter.setLayoutMode(LinkLayoutParams.LayoutMode.Rect);
        for (OnlineMediaPosition.HasBean hasBean : position.getInfo().getCuids()) {
            if (hasBean != null) {
                converter.addWindow((int) hasBean.getNx(), (int) hasBean.getNy(), (int) hasBean.getNw(), (int) hasBean.getNh());
            }
        }
        return converter;
    }

    @Override
    protected WindowView obtainWindowView(List<WindowData> windowDatas, int index, WindowView windowView) {
        // With indexOffset 1, list index 0 maps to seat 1, so created and fixed-mode bound views
        // are numbered from 1.
        int newIndex = index + indexOffset;
        WindowView lWindow = windowView;
        if (windowView == null) {
            lWindow = adapter.createWindowView(adapter.getContext(), newIndex);
        }


        // Fixed-seat mode binds by seat number; otherwise the window shows whoever the SEI lists
        // at this position, matched to link data by user id.
        if (isFixedSeatMode()) {
            adapter.bindWindowView(lWindow, newIndex);
            onLayoutWindowUpdate(adapter, lWindow);
        } else {
            // newIndex - indexOffset equals index, so this reads the SEI entry at the window's own
            // list position; an empty id falls through to index 0 below.
            String momoId = getSeiUserId(hasBeanList, newIndex - indexOffset);
            int findIndex = findPositionIndex(windowDatas, momoId);
            adapter.bindWindowView(lWindow, findIndex);
            onLayoutWindowUpdate(adapter, lWindow);
            Logger.d("MultiRoomWindow", "getLayoutWindowView id: " + momoId + " positionIndex: " + findIndex);
            TraceReporter.traceWindow("getLayoutWindowView", "seiUser index: " + findIndex + " seiUser id: " + momoId);
        }
        return lWindow;
    }

    /**
     * Position index of the first data entry whose link user id equals the given id; 0 when the id
     * or list is empty or nothing matches.
     */
    private int findPositionIndex(List<WindowData> datas, String id) {
        if (!ScreenUtils.isEmpty(id) && !ScreenUtils.isEmpty(datas)) {
            for (WindowData windowData : datas) {
                if (windowData != null && TextUtils.equals(windowData.getAgora_momoid(), id)) {
                    return windowData.getPositionIndex();
                }
            }
        }
        return 0;
    }

    /**
     * Empty string when the list is empty or the index is out of range.
     */
    private String getSeiUserId(List<OnlineMediaPosition.HasBean> hasBeanList, int index) {
        return !ScreenUtils.isEmpty(hasBeanList) && index >= 0 && this.hasBeanList.size() > index ? this.hasBeanList.get(index).getId() : "";
    }

    /**
     * Updates only when there is no previous position, or when the SEI changed, is non-null and
     * the layouter is not in fixed-seat mode.
     */
    public void updateSeiPosition(boolean change, OnlineMediaPosition onlineMediaPosition) {
        if (lastPosition != null && (!change || onlineMediaPosition == null || isFixedSeatMode())) {
            return;
        }
        // The user list comes from has, then pos, then info cuids, whichever is present first; if
        // none is present the previous list is kept.
        if (onlineMediaPosition.getHas() != null) {
            this.hasBeanList = onlineMediaPosition.getHas();
        } else if (onlineMediaPosition.getPos() != null) {
            this.hasBeanList = onlineMediaPosition.getPos();
        } else if (onlineMediaPosition.getInfo() != null && onlineMediaPosition.getInfo().getCuids() != null) {
            this.hasBeanList = onlineMediaPosition.getInfo().getCuids();
        }
        this.lastPosition = onlineMediaPosition;
        // The layout update is posted to the main thread because it touches views.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                onSeiChange(onlineMediaPosition);
            }
        });
    }

    /**
     * Recomputes the layout each call; null when the preconditions of calcLayoutInfo fail.
     */
    public List<Rect> getWindowSeatRects(ILayoutPlayer player) {
        LayoutInfo layoutInfo = calcLayoutInfo(player);
        return layoutInfo != null ? layoutInfo.getWindowSeatRectList() : null;
    }

    /**
     * Binds seats start to end-1 of the rect list, so end must not exceed its size.
     */
    public void bindLayoutWindow(int start, int end, List<Rect> windowSeatRectList) {
        SparseArray<WindowView<WindowData>> windowViews = adapter.getWindowViews();

        List<WindowData> datas = adapter.getDataList();
        Logger.d("MultiRoomWindow", "bindLayoutWindow  link data: " + datas);
        Logger.d("MultiRoomWindow", "bindLayoutWindow  windowSeatRectList: " + windowSeatRectList);
        TraceReporter.traceWindow("bindLayoutWindow", "link data: " + datas + " windowSeatRectList: " + windowSeatRectList);

        // With no link data or no seat rects, the converter is reset, all views are removed and
        // lastPosition is cleared, so the next SEI is applied even without a change flag.
        if (datas == null || datas.isEmpty() || windowSeatRectList.isEmpty()) {
            onSeiChange((OnlineMediaPosition) null);
            container.removeAllViews();
            lastPosition = null;
            TraceReporter.traceWindow("bindLayoutWindow", "clear view ; data or windowSeatRectList is empty");
            return;
        }

        // On a count mismatch, views are removed from the container and the sparse array, so each
        // obtainWindowView call below creates a fresh view.
        if (!isWindowCountMatch(windowViews, windowSeatRectList)) {
            this.container.removeAllViews();
            if (windowViews != null) {
                windowViews.clear();
            }
            TraceReporter.traceWindow("bindLayoutWindow", "clear view ; windowViews,windowSeatRectList size not equals");
        }

        for (int i = start; i < end; i++) {
            Rect rect = windowSeatRectList.get(i);
            WindowView<WindowData> windowView = obtainWindowView(datas, i, null);
            // Stops binding the remaining seats as soon as one window cannot be produced.
            if (windowView == null || windowView.getContainer() == null) {
                return;
            }

            ViewGroup.MarginLayoutParams layoutParams = null;
            if (windowView.getContainer() != null && windowView.getContainer().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                layoutParams = (ViewGroup.MarginLayoutParams) windowView.getContainer().getLayoutParams();
            } else {
                layoutParams = new ViewGroup.MarginLayoutParams(rect.width(), rect.height());
            }

            // Existing margin params are reused when the container has them; fresh ones start at
            // the rect size.
            boolean needUpdate = isLayoutParamsChanged(layoutParams, rect);
            if (needUpdate) {
                // The border grows the window and shifts it by half the border. E.g. border 4 on
                // rect (540,1160,1080,2120) gives width 544, height 964, margins 538 and 1158.
                int borderSize = windowView.getBorderWidth();
                layoutParams.width = rect.width() + borderSize;
                layoutParams.height = rect.height() + borderSize;
                layoutParams.leftMargin = rect.left - Math.round(borderSize / 2f);
                layoutParams.topMargin = rect.top - Math.round(borderSize / 2f);

                TraceReporter.traceWindow("bindLayoutWindow", "update layout");
                Logger.i("MultiRoomWindow", "newLink bindLayoutWindow, x:" + layoutParams.leftMargin + ", y:" + layoutParams.topMargin + ", width:" + layoutParams.width + ", height:" + layoutParams.height);
            } else {
                TraceReporter.traceWindow("bindLayoutWindow", "not update layout");
                Logger.i("MultiRoomWindow", "newLink bindLayoutWindow, not update layout");
            }

            // Unattached views are added with the params; attached ones get new params only when
            // they changed, which avoids needless layout passes.
            if (windowView.getContainer().getParent() == null) {
                TraceReporter.traceWindow("bindLayoutWindow", "windowView.getRootView().getParent() == null");
                Logger.i("MultiRoomWindow", "newLink bindLayoutWindow, windowView.getRootView().getParent() == null");
                this.container.addView(windowView.getContainer(), layoutParams);
            } else if (needUpdate) {
                windowView.getContainer().setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Applies an SEI position to the adapter's rect layouter; a null position resets that
     * layouter's converter and stops.
     */
    protected void onSeiChange(OnlineMediaPosition seiInfo) {
        Logger.i("MultiRoomSei", "onSeiChange 1.0 seiInfo: " + seiInfo);
        // Works only when the adapter's layouter core is a MultiRoomRectLayouter, since the
        // converter is set through that type.
        if (adapter == null || !(adapter.getLayouterCore() instanceof MultiRoomRectLayouter)) {
            Logger.i("MultiRoomSei", "onSeiChange 4.0 adapter or mediaLayouter illegal");
            if (seiInfo != null && seiInfo.getInfo() != null) {
                TraceReporter.traceSeiErrorDetail(seiInfo.getInfo().getInv(), "onSeiChange", "adapter or mediaLayouter illegal");
            }
            return;
        }

        LayoutParamsBuilder linkSeatConverter = buildCanvasConverter(seiInfo);
        if (linkSeatConverter == null) {
            // For MultiRoomRectLayouter this returns its stored builder, so the previous SEI
            // windows are reset rather than left in place.
            LinkSeatConverter setConverter = adapter.getLayouterCore().createLinkSetConverter();
            if (setConverter != null) {
                setConverter.reset();
            }
            if (seiInfo != null && seiInfo.getInfo() != null) {
                TraceReporter.traceSeiErrorDetail(seiInfo.getInfo().getInv(), "onSeiChange", "linkSeatConverter = null ; seiInfo: " + seiInfo);
            }
            Logger.i("MultiRoomSei", "onSeiChange 2.1 covertSeiToSeat" + " linkSeatConverter = null");
            return;
        }

        ((MultiRoomRectLayouter) adapter.getLayouterCore()).setLinkSetConverter(linkSeatConverter);

        // The converter is set before notifying, so the relayout reads the new windows.
        this.adapter.notifyLayoutChanged();

        if (seiInfo != null && seiInfo.getInfo() != null) {
            TraceReporter.traceSei(seiInfo.getInfo().getInv(), "onSeiChange", "notify refresh layout , linkSeatConverter:" + linkSeatConverter.toString());
        }
        Logger.i("MultiRoomSei", "onSeiChange 2.2 notify refresh layouter : " + linkSeatConverter.toString());

        // The chat layout is refreshed only when the canvas size differs from the last applied
        // one.
        if (this.canvasWidth != linkSeatConverter.getCanvasWidth() || this.canvasHeight != linkSeatConverter.getCanvasHeight()) {
            this.canvasWidth = linkSeatConverter.getCanvasWidth();
            this.canvasHeight = linkSeatConverter.getCanvasHeight();
            CmpDispatcher.obtain("NAME_LIVE").sendEvent(new RefreshChatLayoutEvent());

            if (seiInfo != null && seiInfo.getInfo() != null) {
                TraceReporter.traceSei(seiInfo.getInfo().getInv(), "onSeiChange", "notify refresh ChatLayout");
            }
            Logger.i("MultiRoomSei", "onSeiChange 3.0 notify refresh ChatLayout");
        }
    }

    /**
     * Hook called after each window is bound; empty here for subclasses to override.
     */
    public void onLayoutWindowUpdate(ConferenceMediaLayouter<WindowData, WindowView<WindowData>> adapter, WindowView windowView) {
    }

    /**
     * Empty here; the constructor passes this instance, so a subclass override receives the
     * registration.
     */
    public void setPlayerCallback(JsonDataPlayer.PlayerCallback callback) {
    }


    SeiHandler seiCallback = new SeiHandler() {
        @Override
        protected void onHandleSei(boolean change, OnlineMediaPosition onlineMediaPosition) {
            if (onlineMediaPosition != null && onlineMediaPosition.getInfo() != null) {
                Logger.i("MultiRoomSei", "onHandleSei isChange: " + change + "; inv: " + onlineMediaPosition.getInfo().getInv() + "; info: " + onlineMediaPosition.getInfo().toString());
                if (change) {
                    TraceReporter.traceInv("multi_sei_update", onlineMediaPosition.getInfo().getInv(), onlineMediaPosition.getInfo().toString());
                }
            }
            updateSeiPosition(change, onlineMediaPosition);
        }

        @Override
        protected boolean isTargetSei(OnlineMediaPosition onlineMediaPosition) {
            // Only SEI whose connect mode is 36 is handled.
            return ConnectUtils.getConnectMode(onlineMediaPosition) == 36;
        }

        @Override
        protected boolean isSameSei(OnlineMediaPosition onlineMediaPosition, OnlineMediaPosition onlineMediaPosition1) {
            return ConnectUtils.isSamePosition(onlineMediaPosition, onlineMediaPosition1);
        }
    };
}
