/*
 * Shows an activity PK scoreboard with a horizontal seat list, a title, a score bar and a mm:ss
 * timer. updatePkInfo and showPkBoard fill the seats and start a PK countdown of pkEndTime minus
 * timestamp. When the countdown ends, an end event is posted and a handler message is scheduled 3
 * s later. That message posts the end event again and reschedules itself for as long as no result
 * is showing. startResultCountDown, reached through showPkInfo, switches the timer to the result
 * text and posts a hidden event when it finishes. The static resultShowing flag gates the delayed
 * messages, and resetState cancels both timers and all pending messages.
 */
package com.talvetra.molive.connect.multiroom.views;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.molive.api.beans.RoomContentActivityPKInfo;
import com.talvetra.molive.connect.multiroom.pk.TraceReporter;
import com.talvetra.molive.connect.multiroom.views.adapter.ActivityPkSeatAdapter;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.ActivityPkCountDownEndEvent;
import com.talvetra.molive.foundation.eventcenter.event.ActivityPkHiddenEvent;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.UriUtils;
import com.talvetra.molive.sdk.R;
import com.talvetra.momo.WeakRefHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * <p>
 * 活动PK计时和PK状态显示,对应层级接口 156
 * <p>
 * 包含三个状态：pk中,结果揭晓,隐藏
 */
public class MultiActivityPKScoreBoardView extends AbsWindowView {

    /**
     * Holds the view weakly. Message 1 reposts the end event and queues itself again 3 s later, so
     * it repeats every 3 s until resultShowing becomes true or resetState clears the queue.
     */
    private static class ScoreBoardHandler extends WeakRefHandler<MultiActivityPKScoreBoardView> {

        public ScoreBoardHandler(MultiActivityPKScoreBoardView net) {
            super(net);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getRef gives null once the view has been collected, and the message is then dropped.
            MultiActivityPKScoreBoardView wfc = getRef();

            if (wfc == null) {
                return;
            }

            if (msg.what == 1) {
                // resultShowing is static, so it is read here without going through the view
                // instance.
                if (!resultShowing) {
                    wfc.dispatchPkEnd();
                    wfc.scheduleHideIfNotResult(3 * 1000);
                }

            }
        }
    }

    private RecyclerView pkInfoList;
    private View titleLayout;
    private View scoreProgress;
    private TextView timerText;

    private ActivityPkSeatAdapter pkInfoAdapter;

    /**
     * Whole seconds left in the PK countdown, refreshed on each tick. updatePkInfo compares the
     * server's remaining time against it to detect a shortened PK.
     */
    private long remainingSeconds;
    /**
     * Id of the PK on display. It is set to "" by resetState and at the end of the result
     * countdown, so the next update with any id counts as a new PK.
     */
    String pkId;

    /**
     * PK倒计时器
     */
    private CountDownTimer pkCountDownTimer;

    /**
     * 结果揭晓倒计时器
     */
    private CountDownTimer resultCountDownTimer;

    /**
     * Seconds left in the result countdown. updateResultTime checks it so that the same remaining
     * time does not restart the timer.
     */
    long resultRemainingSeconds;

    /**
     * Static, so it is shared by every instance of this view; setting or clearing it in one
     * instance affects the others.
     */
    static boolean resultShowing = false;

    private ScoreBoardHandler handler = new ScoreBoardHandler(this);

    public MultiActivityPKScoreBoardView(Context context) {
        super(context);
    }

    public MultiActivityPKScoreBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiActivityPKScoreBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Integer division truncates, so start 1000 and end 62500 give 61. The result is negative if
     * end comes before start.
     */
    private long secondsBetween(long start, long end) {
        return (end - start) / 1000;
    }

    /**
     * For example, 3 seats × 120 dp = 360 dp is narrower than a typical screen, so the list is
     * centred. Once the seats fill the width, it is aligned left so it starts at the first seat.
     */
    private void updateListGravity(int count) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pkInfoList.getLayoutParams();
        if (count * ScreenUtils.dpToPx(120f) < ScreenUtils.getScreenWidth()) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.LEFT;
        }
        pkInfoList.setLayoutParams(params);
    }

    private void initViewRefs(View root) {
        timerText = root.findViewById(R.id.tv_pk_arena_timer);
        scoreProgress = root.findViewById(R.id.score_progress);
        titleLayout = root.findViewById(R.id.ll_pk_arena_title);
        pkInfoList = root.findViewById(R.id.rv_pk_info_list);

        pkInfoAdapter = new ActivityPkSeatAdapter();
        pkInfoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        pkInfoList.setAdapter(pkInfoAdapter);

        // Starts at the 45 dp width used for the mm:ss timer.
        setTimerWidth(false);
    }

    /**
     * The result text needs 55 dp, while the mm:ss countdown fits in 45 dp.
     */
    private void setTimerWidth(boolean showResultEnd) {
        if (timerText != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) timerText.getLayoutParams();
            layoutParams.width = ScreenUtils.dpToPx(showResultEnd ? 55f : 45f);
            timerText.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Passing this as the root attaches the inflated layout directly to the view.
        View root = inflate(getContext(), R.layout.hani_view_window_multi_activity_pk_score_view, this);
        setClipChildren(false);
        setClipToPadding(false);

        initViewRefs(root);

    }

    /**
     * Treats the milliseconds as a UTC time so no zone offset is added. 61000 gives "01:01"; hours
     * are dropped, so 3661000 also gives "01:01".
     */
    private String formatTime(long mm) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(new Date(mm));
    }

    /**
     * Zero or negative input is ignored, and any timer already running keeps going.
     */
    public void startPkCountDown(long seconds) {
        if (seconds <= 0) {
            return;
        }
        timerText.setText(formatTime(seconds * 1000));
        setTimerWidth(false);

        // The previous timer is cancelled so that only one timer updates the text.
        if (pkCountDownTimer != null) {
            pkCountDownTimer.cancel();
        }
        remainingSeconds = seconds;
        pkCountDownTimer = new CountDownTimer(seconds * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncates to whole seconds, e.g. 59500 ms gives 59.
                remainingSeconds = millisUntilFinished / 1000;

                timerText.setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timerText.setText("00:00");

                // The end event and the delayed hide only happen while the board is visible.
                if (getVisibility() == VISIBLE) {
                    EventCenter.post(new ActivityPkCountDownEndEvent(pkId));
                    scheduleHideIfNotResult(3 * 1000);
                }
            }
        };

        startPkTimer();
    }

    /**
     * A new pkId rebuilds the board. The same pkId with an empty list or a different seat count
     * also rebuilds it. Otherwise the countdown may be shortened and scores are patched in place.
     */
    public void updatePkInfo(RoomContentActivityPKInfo activityPKInfo) {
        if (activityPKInfo == null ||
                activityPKInfo.getData() == null ||
                ScreenUtils.isEmpty(activityPKInfo.getData().getPkInfo())) {
            return;
        }

        if (ScreenUtils.isEmpty(activityPKInfo.getData().getPkId())) {
            return;
        }
        // equals is called on the incoming id, so a null local pkId also counts as a new PK.
        if (!activityPKInfo.getData().getPkId().equals(pkId)) {
            //新的活动
            pkId = activityPKInfo.getData().getPkId();
            showPkBoard(activityPKInfo);

        } else {
            //活动进行中

            if (pkInfoAdapter.getItemCount() == 0 ||
                    pkInfoAdapter.getItemCount() != activityPKInfo.getData().getPkInfo().size()) {
                //没正常开始的转入
                showPkBoard(activityPKInfo);

            } else {
                // Restarts only when the server's remaining time is positive and not longer than
                // the local one. For example, local 50 and server 48 restarts at 48, while server
                // 55 keeps the running timer.
                long count = secondsBetween(activityPKInfo.getData().getTimestamp(), activityPKInfo.getData().getPkEndTime());
                //剩余时间变短时重新计时
                if (count > 0 && count <= remainingSeconds) {
                    startPkCountDown(secondsBetween(activityPKInfo.getData().getTimestamp(), activityPKInfo.getData().getPkEndTime()));
                }

                // Server seats keyed by momoid. If a momoid appears twice, the later entry wins;
                // entries with no momoid are dropped.
                Map<String, RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean> apiInfoMap = new HashMap<>();

                for (RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean apiUserInfo : activityPKInfo.getData().getPkInfo()) {
                    if (apiUserInfo != null && !ScreenUtils.isEmpty(apiUserInfo.getMomoid())) {
                        apiInfoMap.put(apiUserInfo.getMomoid(), apiUserInfo);
                    }
                }


                // The adapter's seat order is kept and only the score and rank icon change. Seats
                // that are missing from the server data are left untouched.
                for (int offset = 0; offset < pkInfoAdapter.getItemCount(); offset++) {
                    RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean localBean =
                            (RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean) pkInfoAdapter.getItem(offset);
                    if (localBean == null || ScreenUtils.isEmpty(localBean.getMomoid())) {
                        continue;
                    }

                    RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean apiBean = apiInfoMap.get(localBean.getMomoid());
                    if (apiBean == null) {
                        continue;
                    }

                    pkInfoAdapter.updateItem(offset,
                            apiBean.getScore(),
                            apiBean.getRankIcon());
                }
            }
        }
    }

    /**
     * Posts the countdown-end event tagged with the current pkId.
     */
    public void dispatchPkEnd() {
        EventCenter.post(new ActivityPkCountDownEndEvent(pkId));

    }

    /**
     * resultShowing is set first, so any delayed end message already queued stops reposting
     * itself.
     */
    public void startResultCountDown(final long seconds) {
        if (resultCountDownTimer != null) {
            resultCountDownTimer.cancel();
        }
        resultShowing = true;

        resultRemainingSeconds = seconds;

        setTimerWidth(true);

        // This text stays for the whole result countdown, because onTick only updates the
        // remaining seconds.
        timerText.setText("赛果揭晓");

        resultCountDownTimer = new CountDownTimer(seconds * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resultRemainingSeconds = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                resultShowing = false;

                // Clearing pkId makes the next updatePkInfo treat its data as a new PK.
                pkId = "";
                if (getVisibility() == VISIBLE) {
                    EventCenter.post(new ActivityPkHiddenEvent());
                }
            }
        };

        startResultTimer();
    }

    /**
     * The data and its inner bean are not null-checked here. With an end time 10 s away and 10 s
     * already remaining, no restart happens; 8 s would restart the timer at 8.
     */
    public void updateResultTime(RoomContentActivityPKInfo activityPKInfo) {

        int seconds = (int) ((activityPKInfo.getData().getEndTime() - activityPKInfo.getData().getTimestamp()) / 1000);
        if (seconds > 0 && resultRemainingSeconds != seconds) {
            startResultCountDown(seconds);
        }
    }

    /**
     * Skips scheduling while a result is shown, so the board is not ended again during the result
     * phase.
     */
    protected void scheduleHideIfNotResult(long time) {
        if (handler == null) {
            return;
        }
        if (!resultShowing) {
            scheduleDelayedEnd(time);
        }
    }

    /**
     * Removing pending messages with what 1 first leaves at most one delayed end message queued.
     */
    private void scheduleDelayedEnd(long time) {
        if (handler == null) {
            return;
        }

        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.setData(new Bundle());
        handler.removeMessages(1);
        handler.sendMessageDelayed(msg, time);
    }

    /**
     * Unlike showPkBoard, this sets pkId itself and runs the result countdown instead of the PK
     * countdown.
     */
    public void showPkInfo(RoomContentActivityPKInfo activityPKInfo) {
        if (activityPKInfo == null ||
                activityPKInfo.getData() == null ||
                ScreenUtils.isEmpty(activityPKInfo.getData().getPkInfo())) {
            return;
        }

        pkId = activityPKInfo.getData().getPkId();
        setVisibility(VISIBLE);

        showPkViews();

        scoreProgress.setBackgroundColor(UriUtils.parseColor(activityPKInfo.getData().getPkBgColor()));
        pkInfoAdapter.replaceAll(activityPKInfo.getData().getPkInfo());
        updateListGravity(activityPKInfo.getData().getPkInfo().size());
        updateResultTime(activityPKInfo);
    }

    /**
     * Cancels timers and messages before hiding, so nothing fires for the hidden board.
     */
    public void hideBoard() {
        resetState();
        setVisibility(GONE);
    }

    /**
     * Does not set pkId; updatePkInfo assigns it before calling here.
     */
    public void showPkBoard(RoomContentActivityPKInfo allConnectedInfo) {
        if (allConnectedInfo == null ||
                allConnectedInfo.getData() == null ||
                ScreenUtils.isEmpty(allConnectedInfo.getData().getPkInfo())) {
            return;
        }

        setVisibility(VISIBLE);
        showPkViews();

        scoreProgress.setBackgroundColor(UriUtils.parseColor(allConnectedInfo.getData().getPkBgColor()));
        pkInfoAdapter.replaceAll(allConnectedInfo.getData().getPkInfo());
        updateListGravity(allConnectedInfo.getData().getPkInfo().size());

        startPkCountDown(secondsBetween(allConnectedInfo.getData().getTimestamp(), allConnectedInfo.getData().getPkEndTime()));
    }

    private void showPkViews() {
        titleLayout.setVisibility(VISIBLE);
        scoreProgress.setVisibility(VISIBLE);

        // Reports a PK display trace with the value 2.
        TraceReporter.traceShowPk(2);
    }

    private void startPkTimer() {
        if (pkCountDownTimer != null) {
            pkCountDownTimer.start();
        }
    }

    private void startResultTimer() {
        if (resultCountDownTimer != null) {
            resultCountDownTimer.start();
        }
    }

    @Override
    public int getWindowType() {
        // Window type 156, matching the layer noted in the class comment.
        return 156;
    }

    /**
     * Stops both timers, drops every queued handler message and clears the PK id. Visibility is
     * left unchanged; hideBoard does the hiding.
     */
    public void resetState() {

        if (pkCountDownTimer != null) {
            pkCountDownTimer.cancel();
        }

        if (resultCountDownTimer != null) {
            resultCountDownTimer.cancel();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        pkId = "";
        // The static flag is cleared for every instance of the view.
        resultShowing = false;
    }
}
