/*
 * Shows a multi-user PK panel: an optional start SVGA animation, then a background, a vertical
 * user list and a mm:ss timer. setApiPKData shows the panel only for status 1. setIMStartPkData
 * plays the start animation when one is given, starts the countdown at once and reveals the PK
 * views when the animation finishes. The countdown runs for endTime minus timestamp and, at zero,
 * posts MultiPkCountDownEndEvent if the view is visible. The panel height is 99 dp for exactly
 * three users and 76 dp otherwise.
 */
package com.talvetra.molive.connect.multiroom.views;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.molive.api.beans.RoomMultiPKInfo;
import com.talvetra.molive.connect.multiroom.views.adapter.MultiPkSeatAdapter;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.MultiPkCountDownEndEvent;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.SecurityLinearLayoutManager;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.sdk.R;
import com.talvetra.svgaplayer.SVGAAnimListenerAdapter;
import com.talvetra.svgaplayer.view.MomoLayUpSVGAImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * 多人PK状态显示,对应层级接口 111
 * <p>
 * 包含三个状态: PK开始,PK中,隐藏
 */
public class MultiPkView extends AbsWindowView {

    private FrameLayout rootLayout;
    /**
     * 开始SVGA动画
     */
    private MomoLayUpSVGAImageView startSvgaView;

    /**
     * 背景View
     */
    private MoliveImageView backgroundView;
    /**
     * 计时器容器,包含样式和计时器
     */
    private FrameLayout timeLayout;

    /**
     * 计时器
     */
    private TextView timeText;

    /**
     * 用户列表
     */
    private RecyclerView userList;

    /**
     * 多人PK列表适配器
     */
    private MultiPkSeatAdapter userAdapter;

    /**
     * Single countdown that startCountDown cancels and replaces each time.
     */
    private CountDownTimer countDownTimer;

    /**
     * 默认2人高度
     */
    private int containerHeight = ScreenUtils.dpToPx(76f);

    public MultiPkView(Context context) {
        super(context);
    }

    public MultiPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiPkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Start 1000 and end 91000 give a 90 s countdown. A zero or negative span makes CountDownTimer
     * finish at once.
     */
    private void startCountDownBetween(long start, long end) {
        startCountDown((end - start) / 1000);
        
    }
    
    private void initViewRefs(View root) {
        rootLayout = root.findViewById(R.id.fl_rootView);
        startSvgaView = root.findViewById(R.id.pk_start_svga);
        backgroundView = root.findViewById(R.id.pk_background_view);
        timeLayout = root.findViewById(R.id.fl_pk_time);
        timeText = root.findViewById(R.id.tv_pk_time);
        userList = root.findViewById(R.id.rv_pk_multi_list);
        userAdapter = new MultiPkSeatAdapter();
        userList.setLayoutManager(new SecurityLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        userList.setAdapter(userAdapter);
    }

    @Override
    protected void initView() {
        super.initView();
        View root = inflate(getContext(), R.layout.hani_view_window_multi_pk_view, this);
        setClipChildren(false);
        setClipToPadding(false);

        initViewRefs(root);

    }

    private String formatTime(long mm) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(new Date(mm));
    }

    /**
     * INVISIBLE keeps the hidden views' layout space, so nothing shifts when they are revealed
     * after the animation.
     */
    private void showStartState() {
        startSvgaView.setVisibility(VISIBLE);
        backgroundView.setVisibility(INVISIBLE);
        timeLayout.setVisibility(INVISIBLE);
        userList.setVisibility(INVISIBLE);
    }

    /**
     * Exactly 3 users gives 99 dp; 1, 2 or 4 users give 76 dp. A null or empty list keeps the
     * previous height.
     */
    private void updateHeight(RoomMultiPKInfo roomMultiPKInfo) {
        if (roomMultiPKInfo.getData().getUserInfo() != null
                && roomMultiPKInfo.getData().getUserInfo().size() > 0) {
            if (roomMultiPKInfo.getData().getUserInfo().size() == 3) {
                containerHeight = ScreenUtils.dpToPx(99f);
            } else {
                containerHeight = ScreenUtils.dpToPx(76f);
            }
        }

        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.height = containerHeight;
        rootLayout.setLayoutParams(layoutParams);
    }

    /**
     * The animation view becomes GONE so it no longer takes any layout space.
     */
    private void showPkState() {
        startSvgaView.setVisibility(GONE);
        backgroundView.setVisibility(VISIBLE);
        timeLayout.setVisibility(VISIBLE);
        userList.setVisibility(VISIBLE);

    }

    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Unlike the scoreboard timer, this accepts any value, including zero or negative.
     */
    public void startCountDown(long seconds) {
        timeText.setText(formatTime(seconds * 1000));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(seconds * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeText.setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timeText.setText("00:00");
                if (getVisibility() == VISIBLE) {
                    EventCenter.post(new MultiPkCountDownEndEvent());
                }
            }
        };
        startTimer();
    }

    public void showPkInfo(RoomMultiPKInfo roomMultiPKInfo) {
        // Runs before the null check, so even null data switches the panel to the PK views.
        showPkState();
        if (roomMultiPKInfo == null || roomMultiPKInfo.getData() == null) {
            return;
        }
        if (!ScreenUtils.isEmpty(roomMultiPKInfo.getData().getUserInfo())) {
            userAdapter.replaceAll(roomMultiPKInfo.getData().getUserInfo());
        }
        if (!ScreenUtils.isEmpty(roomMultiPKInfo.getData().getPkBgImg())) {
            backgroundView.setImageURI(Uri.parse(roomMultiPKInfo.getData().getPkBgImg()));
        }
        // Each call restarts the countdown from the server's timestamp.
        startCountDownBetween(roomMultiPKInfo.getData().getTimestamp(),
                roomMultiPKInfo.getData().getEndTime());
    }

    @Override
    public int getWindowType() {
        return 111;
    }

    /**
     * Any status other than 1 is ignored, and the view is left as it was.
     */
    public void setApiPKData(RoomMultiPKInfo roomMultiPKInfo) {
        if (roomMultiPKInfo != null && roomMultiPKInfo.getData() != null
                && roomMultiPKInfo.getData().getStatus() == 1) {
            setVisibility(VISIBLE);
            updateHeight(roomMultiPKInfo);
            showPkInfo(roomMultiPKInfo);
        }
    }

    public void setIMStartPkData(RoomMultiPKInfo roomMultiPKInfo) {
        if (roomMultiPKInfo == null || roomMultiPKInfo.getData() == null) {
            return;
        }
        setVisibility(VISIBLE);
        updateHeight(roomMultiPKInfo);
        // Without a start animation, the PK views are shown directly.
        if (ScreenUtils.isEmpty(roomMultiPKInfo.getData().getStartSvga())) {
            showPkInfo(roomMultiPKInfo);
        } else {
            showStartState();
            // The background is set during the animation so it is ready when the PK views appear.
            if (!ScreenUtils.isEmpty(roomMultiPKInfo.getData().getPkBgImg())) {
                backgroundView.setImageURI(Uri.parse(roomMultiPKInfo.getData().getPkBgImg()));
            }
            // Stops any earlier animation so its finish callback does not run a second time.
            startSvgaView.stopAnimCompletely();
            startSvgaView.startSVGAAnimWithListener(roomMultiPKInfo.getData().getStartSvga(), 1, new SVGAAnimListenerAdapter() {
                @Override
                public void loadResError(String path) {
                    super.loadResError(path);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // The countdown is already running since the animation began, so only the PK
                    // views and users are shown here.
                    showPkState();
                    // The users are filled in only when the animation ends.
                    if (!ScreenUtils.isEmpty(roomMultiPKInfo.getData().getUserInfo())) {
                        userAdapter.replaceAll(roomMultiPKInfo.getData().getUserInfo());
                    }
                }
            });
            // Started together with the animation, so the animation's playing time counts against
            // the PK time.
            startCountDownBetween(roomMultiPKInfo.getData().getTimestamp(),
                    roomMultiPKInfo.getData().getEndTime());
        }
    }

}
