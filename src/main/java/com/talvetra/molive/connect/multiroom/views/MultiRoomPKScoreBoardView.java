/*
 * Shows a two-sided PK score board in a live-room window: an optional start animation, a live
 * score bar with a countdown, then an end animation followed by a hide timer. Callers pass server
 * data to setApiPKData (only when the status is 1) or setIMStartPkData. Both make the view visible
 * and lead into showPkInfo, or into updatePlayers and updateCountDown. showEndResult switches to
 * the end layout and starts the hide timer. Score changes flow from updatePlayers to updateScores,
 * which pulses the score text and animates the progress drawable, whose callbacks drive the
 * position controller. Both countdown timers post their events only if they finish while the view
 * is visible, and release stops the timers and animations the view holds.
 */
package com.talvetra.molive.connect.multiroom.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvetra.molive.api.beans.RoomMultiPKEndSvga;
import com.talvetra.molive.api.beans.RoomMultiPKEndSvga.PkResultImgBean;
import com.talvetra.molive.api.beans.RoomMultiPKInfo;
import com.talvetra.molive.connect.multiroom.pk.TraceReporter;
import com.talvetra.molive.connect.pkarena.view.PkArenaProgressDrawable;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.data.AppDataCenter;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.MultiPkCountDownEndEvent;
import com.talvetra.molive.foundation.eventcenter.event.MultiPkHiddenEvent;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.UriUtils;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.sdk.R;
import com.talvetra.svgaplayer.SVGAAnimListenerAdapter;
import com.talvetra.svgaplayer.bean.InsertImgBean;
import com.talvetra.svgaplayer.view.MomoLayUpSVGAImageView;
import com.talvetra.svgaplayer.view.MomoSVGAImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MultiRoomPKScoreBoardView extends AbsWindowView {
    private TextView timerText, anchorScoreText, opponentScoreText;
    private MoliveImageView anchorAvatar;
    private MoliveImageView opponentAvatar;
    private MomoSVGAImageView scorePositionSvga;
    private MomoSVGAImageView scorePositionChangedSvga;
    private PkArenaProgressDrawable progressDrawable;
    private SvgaPositionController scoreProgressController;
    private ImageView scoreBoardImage;
    private View progressView, titleLayout;

    private CountDownTimer startCountDownTimer;
    private CountDownTimer hideCountDownTimer;
    /**
     * Last scores applied by updateScores, both starting at 0; a score is written to its text and
     * pulsed only when it differs from the value stored here.
     */
    private long anchorScore, opponentScore;
    private ObjectAnimator anchorScoreAnimator, opponentScoreAnimator;
    /**
     * Plays both the start and the end animations, so each use first stops whatever is still
     * running on it.
     */
    MomoLayUpSVGAImageView pkStartSvga;
    /**
     * Last clamped bar ratio. It starts at 0, a value updateScores never produces, so the first
     * call always animates the bar.
     */
    private float progressValue;


    public MultiRoomPKScoreBoardView(Context context) {
        super(context);
    }
    public MultiRoomPKScoreBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiRoomPKScoreBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the inflated children and applies the shared number typeface when one is loaded. It
     * then wires the score bar: the drawable's progress callback moves the position controller,
     * and its end callback plays the controller's animations.
     */
    private void initViews(View parent) {
        anchorAvatar = parent.findViewById(R.id.multi_pk_avatar);
        opponentAvatar = parent.findViewById(R.id.multi_pk_opponent_avatar);
        // 进度头像容器
        scorePositionSvga = findViewById(R.id.pk_arena_svga_score_position);
        scorePositionChangedSvga = findViewById(R.id.pk_arena_svga_score_position_changed);
        scoreBoardImage = parent.findViewById(R.id.iv_pk_arena_score_board);
        // 分数显示
        anchorScoreText = parent.findViewById(R.id.tv_pk_arena_anchor_score);
        opponentScoreText = parent.findViewById(R.id.tv_pk_arena_opponent_score);
        // 开始结束动画
        pkStartSvga = findViewById(R.id.pk_start_svga);
        // 倒计时
        timerText = parent.findViewById(R.id.tv_pk_arena_timer);
        pkStartSvga.setScaleType(ImageView.ScaleType.FIT_XY);

        progressView = parent.findViewById(R.id.score_progress);
        titleLayout = parent.findViewById(R.id.ll_pk_arena_title);

        // 设置数字字体
        Typeface typeface = AppDataCenter.getInstance().getTypeface();
        if (typeface != null) {
            anchorScoreText.setTypeface(typeface);
            opponentScoreText.setTypeface(typeface);
        }

        // 0.5 gives both sides an equal share of the bar until the first updateScores call.
        progressDrawable = new PkArenaProgressDrawable(0.5f);
        scoreProgressController = new SvgaPositionController(scorePositionSvga, scorePositionChangedSvga);

        progressDrawable.setProgressListener(new PkArenaProgressDrawable.ProgressListener() {
            @Override
            public void onAnimationEnd() {
                if (scoreProgressController != null) {
                    scoreProgressController.playAnimations();
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                if (scoreProgressController != null) {
                    scoreProgressController.setPosition(progress);
                }
            }
        });
        scoreBoardImage.setImageDrawable(progressDrawable);
    }

    /**
     * Parses the end payload as JSON into RoomMultiPKEndSvga and plays its end animation on
     * pkStartSvga. An empty string, a null result or a missing URL returns without touching the
     * view, and any exception from parsing or playback is swallowed, so the board keeps its
     * current state.
     */
    private void showEndSvga(String endSvga) {
        if (ScreenUtils.isEmpty(endSvga)) {
            return;
        }
        try {
            RoomMultiPKEndSvga roomMultiPKEndSvga = JSONObject.parseObject(endSvga, RoomMultiPKEndSvga.class);
            if (null == roomMultiPKEndSvga || ScreenUtils.isEmpty(roomMultiPKEndSvga.getEndSvgaUrl())) {
                return;
            }
            // Stops a start animation that is still running so the end animation replaces it, then
            // clears images inserted by an earlier play.
            if (pkStartSvga.isAnimating()) {
                pkStartSvga.stopAnimCompletely();
            }

            pkStartSvga.clearInsertData();
            // When animations should be hidden for this context, the view is made GONE, but
            // playback below still starts.
            if (ScreenUtils.shouldHideAnimation(pkStartSvga.getContext())) {
                pkStartSvga.setVisibility(View.GONE);
            } else {
                pkStartSvga.setVisibility(View.VISIBLE);
            }
            // The inserted image is cropped to a circle and placed under the result entry's key.
            if (!ScreenUtils.isEmpty(roomMultiPKEndSvga.getPkResultImgList())) {
                for (PkResultImgBean pkResultImgBean : roomMultiPKEndSvga.getPkResultImgList()) {
                    InsertImgBean insertImgBean = new InsertImgBean();
                    insertImgBean.setKey(pkResultImgBean.getKey());
                    insertImgBean.setCircle(true);
                    insertImgBean.setImgUrl(ScreenUtils.getImageUrl(pkResultImgBean.getImg()));
                    pkStartSvga.insertBean(insertImgBean);
                    // 只插入第一个
                    break;
                }
            }
            pkStartSvga.startSVGAAnimWithListener(roomMultiPKEndSvga.getEndSvgaUrl(), 1, new SVGAAnimListenerAdapter() {

                @Override
                public void loadResError(String errMsg) {
                    super.loadResError(errMsg);
                }

                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Once playback finishes, the view is stepped to percentage 1, its end.
                    pkStartSvga.stepToPercentage(1, false);
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Converts the millisecond gap between server time and end time into whole seconds,
     * truncating. For example, an end 65,500 ms ahead gives 65 s, shown as 01:05.
     */
    private void updateCountDown(long curTime, long endTime) {
        startCountDown((endTime - curTime) / 1000);
    }

    /**
     * Formats a duration as a time after the epoch in GMT so that no local offset shifts it;
     * 65,000 ms gives 01:05. Because mm is the minute within the hour, 3,725,000 ms (62 min 5 s)
     * shows as 02:05.
     */
    private String formatTime(long millis) { // 格式化时间显示
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(new Date(millis));
    }

    /**
     * Each animator pulses a score's text size from 13 to 25 and back to 13 over 500 ms. The
     * animator drives TextView.setTextSize(float), so the values are in sp.
     */
    private void initScoreAnimators() {
        anchorScoreAnimator = ObjectAnimator.ofFloat(anchorScoreText, "textSize", 13f, 25f, 13f);
        anchorScoreAnimator.setInterpolator(new DecelerateInterpolator());
        anchorScoreAnimator.setDuration(500);

        opponentScoreAnimator = ObjectAnimator.ofFloat(opponentScoreText, "textSize", 13f, 25f, 13f);
        opponentScoreAnimator.setInterpolator(new DecelerateInterpolator());
        opponentScoreAnimator.setDuration(500);
    }

    /**
     * Live layout, used either directly or once the start animation finishes.
     */
    private void showPkProgressLayout() {
        pkStartSvga.setVisibility(View.GONE);
        titleLayout.setVisibility(VISIBLE);
        scorePositionSvga.setVisibility(VISIBLE);
        scorePositionChangedSvga.setVisibility(VISIBLE);
        progressView.setVisibility(VISIBLE);
    }

    /**
     * The start layout keeps the title and progress bar INVISIBLE rather than GONE, so their space
     * stays reserved and the layout does not shift when they are revealed later.
     */
    private void showStartSvgaLayout() {
        pkStartSvga.setVisibility(VISIBLE);
        titleLayout.setVisibility(INVISIBLE);
        scorePositionSvga.setVisibility(GONE);
        scorePositionChangedSvga.setVisibility(GONE);
        progressView.setVisibility(INVISIBLE);
    }

    private void startFirstTimer() {
        if(startCountDownTimer != null) {
            startCountDownTimer.start();
        }
    }

    private void startSecondTimer() {
        if(hideCountDownTimer != null) {
            hideCountDownTimer.start();
        }
    }

    /**
     * The end layout removes the title, bar and position animations with GONE, leaving only the
     * animation view.
     */
    private void showEndLayout() {
        pkStartSvga.setVisibility(VISIBLE);
        titleLayout.setVisibility(GONE);
        scorePositionSvga.setVisibility(GONE);
        scorePositionChangedSvga.setVisibility(GONE);
        progressView.setVisibility(GONE);
    }

    /**
     * Inflates the board layout into this view and turns off child and padding clipping so
     * children can draw past their bounds. initViews(parent) and initScoreAnimators must run after
     * the inflate because they look up its children.
     */
    @Override
    protected void initViews() {
        super.initViews();
        View parent = inflate(getContext(), R.layout.hani_view_window_multi_pk_score_view, this);
        setClipChildren(false);
        setClipToPadding(false);
        initViews(parent);
        initScoreAnimators();
    }

    /**
     * Shows the starting value at once, then replaces any running countdown so only one ticks, in
     * one-second steps. onFinish forces 00:00 and posts MultiPkCountDownEndEvent only if the view
     * is still visible.
     */
    public void startCountDown(long countDownTime) {
        timerText.setText(formatTime(countDownTime * 1000));
        if (startCountDownTimer != null) {
            startCountDownTimer.cancel();
        }
        startCountDownTimer = new CountDownTimer(countDownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timerText.setText("00:00");
                if(getVisibility() == VISIBLE) {
                    EventCenter.post(new MultiPkCountDownEndEvent());
                }

            }
        };
        startFirstTimer();
    }

    /**
     * Writes and pulses each score that changed; a pulse that is already running is not restarted.
     * It then computes the anchor's share of the bar.
     */
    public void updateScores(long anchorScore, long opponentScore) {

        if (anchorScore != this.anchorScore) {
            anchorScoreText.setText(String.valueOf(anchorScore));
            if (!anchorScoreAnimator.isRunning()) {
                anchorScoreAnimator.start();
            }

        }

        if (opponentScore != this.opponentScore) {
            opponentScoreText.setText(String.valueOf(opponentScore));
            if (!opponentScoreAnimator.isRunning()) {
                opponentScoreAnimator.start();
            }
        }

        // With both scores positive the ratio is anchor/(anchor+opponent), so 30 and 10 give 0.75.
        // With both negative it is 1 - |anchor|/|sum|, so -10 and -30 give 1 - 10/40 = 0.75. Equal
        // scores, including 0 and 0, give 0.5. A positive anchor, or a zero anchor against a
        // negative opponent, gives 0.8, and every other mix gives 0.2.
        float progress = 0;
        int anchorSig = (anchorScore < 0) ? -1 : (anchorScore == 0) ? 0 : 1;
        if (anchorSig > 0 && opponentScore > 0) {
            progress = (float) anchorScore / (anchorScore + opponentScore);
        } else if (anchorSig < 0 && opponentScore < 0){
            progress = 1 - (float)Math.abs(anchorScore) / Math.abs(anchorScore + opponentScore);
        } else if (anchorScore == opponentScore) {
            progress = 0.5F;
        } else if (anchorSig > 0 || (opponentScore <= 0 && anchorSig == 0)) {
            progress = 0.8F;
        } else {
            progress = 0.2F;
        }

        // Clamps the ratio to 0.2..0.8 so neither side shrinks below a fifth; 90 and 10 give 0.9,
        // which is clamped to 0.8.
        if (progress > 0.8f) {
            progress = 0.8f;
        } else if (progress < 0.2) {
            progress = 0.2f;
        }

        // The bar animates only if a score or the ratio changed, so repeated identical data does
        // not replay it. The stored values are updated afterwards for the next comparison.
        if (this.anchorScore != anchorScore || this.opponentScore != opponentScore || progressValue !=progress) {
            progressDrawable.animateTo(progress);
        }
        this.progressValue = progress;
        this.anchorScore = anchorScore;
        this.opponentScore = opponentScore;
    }

    /**
     * Switches to the live layout before the null check, so empty data still leaves the progress
     * layout showing. Otherwise it restarts the countdown, refreshes the players and reports the
     * show.
     */
    public void showPkInfo(RoomMultiPKInfo bean) {
        showPkProgressLayout();
        if (null == bean || null == bean.getData()) {
            return;
        }
        updateCountDown(bean.getData().getTimestamp(), bean.getData().getEndTime());
        updatePlayers(bean);
        TraceReporter.traceShowPk(1);

    }

    /**
     * Reports the hide only if the board was visible, which is checked before it becomes GONE, and
     * then stops everything through release.
     */
    public void hide() {
        if(getVisibility() == VISIBLE) {
            TraceReporter.traceHidePk(1);
        }
        release();
        setVisibility(View.GONE);
    }

    /**
     * Replaces any pending hide timer and ignores its ticks. On expiry it does not hide the view
     * itself; it posts MultiPkHiddenEvent, and only while the view is visible.
     */
    public void startHideTimer(long seconds) {
        if(hideCountDownTimer != null) {
            hideCountDownTimer.cancel();
        }
        hideCountDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if(getVisibility() == VISIBLE) {
                    EventCenter.post(new MultiPkHiddenEvent());
                }
            }
        };
        startSecondTimer();
    }

    /**
     * Needs at least two user entries, the first for the anchor and the second for the opponent.
     * For type 2 data with at least two pkInfo entries, those entries take their place. Entries
     * are cast to PkPlayerInfo, so list items must implement it, and an empty avatar hides its
     * image view instead of loading it.
     */
    public void updatePlayers(RoomMultiPKInfo data) {
        if (data == null || data.getData() == null) {
            return;
        }
        if (ScreenUtils.isEmpty(data.getData().getUserInfo())) {
            return;
        }

        if (data.getData().getUserInfo().size() < 2) {
            return;
        }

        PkPlayerInfo anchorInfo = (PkPlayerInfo) data.getData().getUserInfo().get(0);
        PkPlayerInfo opponentInfo = (PkPlayerInfo) data.getData().getUserInfo().get(1);
        if (data.getData().getType() == 2 &&  !ScreenUtils.isEmpty(data.getData().getPkInfo())
                && data.getData().getPkInfo().size() >= 2) {
            anchorInfo = (PkPlayerInfo) data.getData().getPkInfo().get(0);//当前主播的分数
            opponentInfo = (PkPlayerInfo) data.getData().getPkInfo().get(1);//对手的分数
        }

        if (anchorInfo == null || opponentInfo == null) {
            return;
        }
        updateScores(anchorInfo.getScore(), opponentInfo.getScore());

        if (!TextUtils.isEmpty(anchorInfo.getAvatar())) {
            anchorAvatar.setVisibility(VISIBLE);
            anchorAvatar.setImageURI(UriUtils.parse(ScreenUtils.getImageUrl(anchorInfo.getAvatar())));
        } else {
            anchorAvatar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(opponentInfo.getAvatar())) {
            opponentAvatar.setVisibility(View.VISIBLE);
            opponentAvatar.setImageURI(UriUtils.parse(ScreenUtils.getImageUrl(opponentInfo.getAvatar())));
        } else {
            opponentAvatar.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the end layout and animation, then schedules the hide after the gap between
     * showEndTime and the server timestamp, in whole seconds. For example, 8,000 ms gives 8 s,
     * while a zero or negative gap falls back to 5 s.
     */
    public void showEndResult(RoomMultiPKInfo bean) {
        if (null == bean || null == bean.getData()) {
            return;
        }
        showEndLayout();
        showEndSvga(bean.getData().getNewEndSvga());
        int showTime =  (int)((bean.getData().getShowEndTime()- bean.getData().getTimestamp()) / 1000);
        long hideTime = 5;
        if (showTime > 0) {
            hideTime = showTime;
        }
        startHideTimer(hideTime);
    }

    /**
     * Stops animations and timers without changing visibility or the stored scores. Ending the
     * score animators jumps the text to its final 13 sp size.
     */
    public void release() {
        if (pkStartSvga != null) {
            pkStartSvga.stopAnimCompletely();
        }
        if (anchorScoreAnimator != null) {
            anchorScoreAnimator.end();
        }
        if (opponentScoreAnimator != null) {
            opponentScoreAnimator.end();
        }
        if (startCountDownTimer != null) {
            startCountDownTimer.cancel();
        }
        if(hideCountDownTimer != null) {
            hideCountDownTimer.cancel();
        }

        if (progressDrawable != null) {
            progressDrawable.cancelAnimation();
        }
        if (scoreProgressController != null) {
            scoreProgressController.stopAnimations();
        }
    }

    @Override
    public int getWindowType() {
        return 111;
    }


    /**
     * Applies polled data only when the status is 1 and shows the live board straight away, with
     * no start animation.
     */
    public void setApiPKData(RoomMultiPKInfo bean) {
        if (bean == null || bean.getData() == null || bean.getData().getStatus() != 1) {
            return;
        }

        setVisibility(VISIBLE);
        showPkInfo(bean);
    }

    /**
     * Handles a start message. Without a start animation URL it goes straight to the live board.
     * Otherwise it plays that animation over the start layout and, when it finishes, switches to
     * the live layout and reports the show.
     */
    public void setIMStartPkData(RoomMultiPKInfo bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        setVisibility(VISIBLE);

        if (ScreenUtils.isEmpty(bean.getData().getNewStartSvga())) {
            showPkInfo(bean);
            return;
        }

        showStartSvgaLayout();
        String startSvgaUrl = bean.getData().getNewStartSvga();
        pkStartSvga.stopAnimCompletely();
        pkStartSvga.startSVGAAnimWithListener(startSvgaUrl, 1, new SVGAAnimListenerAdapter() {

            @Override
            public void loadResError(String errMsg) {
                super.loadResError(errMsg);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                showPkProgressLayout();
                TraceReporter.traceShowPk(1);
            }
        });
        // Players and countdown are set before the start animation ends, so the texts are filled
        // and the timer is already running while it plays.
        updatePlayers(bean);
        updateCountDown(bean.getData().getTimestamp(), bean.getData().getEndTime());
    }




}
