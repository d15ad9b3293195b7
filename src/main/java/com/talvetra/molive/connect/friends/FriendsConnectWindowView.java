/*
 * One seat window in a friends connect room, showing either a connected guest (nickname, thumb
 * count, tag, follow button or rank avatars, danger or trophy label) or a waiting slot with its
 * queue number. The mask (1 or 2 for guest info, 4 for waiting, 8 for index only) picks which
 * sections are visible, while windowState separately tracks active (11) or inactive (13). Callers
 * bind a FriendsWindowInfo to fill or clear the seat, which also registers or unregisters the
 * window for gift messages by momoId, and set the seat index, which drives the edge decorations.
 * Clicks on info, close, options and follow reach the caller through two listeners, and drags
 * beyond twice the system touch slop are intercepted so child buttons do not fire mid-move.
 */
package com.talvetra.molive.connect.friends;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.framework.kotlin.ImageLoader;
import com.talvetra.molive.api.beans.EmotionListEntity;
import com.talvetra.molive.api.beans.RoomProfileExt;
import com.talvetra.molive.connect.bean.WindowViewInfo;
import com.talvetra.molive.connect.friends.control.FriendsConnectController2.FollowClickListener;
import com.talvetra.molive.connect.window.BaseWindowView;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.activities.live.giftmanager.GiftManager;
import com.talvetra.molive.gui.common.view.OnlineThumbRankView;
import com.talvetra.molive.gui.common.view.emotion.EmotionImageView;
import com.talvetra.molive.gui.common.view.emotion.GifLoader;
import com.talvetra.molive.sdk.R;
import com.talvetra.molive.statistic.StatisticManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsConnectWindowView extends BaseWindowView {

    /**
     * Receives the three click callbacks wired in bindClickListeners; each is skipped when no
     * listener is set.
     */
    public interface WindowClickListener {
        void onInfoClick(FriendsConnectWindowView window, FriendsWindowInfo windowInfo, int position);

        void onCloseClick(String momoId, String encryptId);

        void onOptionsClick(FriendsConnectWindowView window, View anchor);
    }

    /**
     * Plain data holder for the seated guest; only the ids, nickname and avatar are set by the
     * constructor, so thumbNum, hasTag, tagText and canFollow keep their defaults (0, false, null,
     * false) until the caller assigns them.
     */
    public static class FriendsWindowInfo {
        public String momoId;
        public String nickName;
        public String avatarUrl;
        public long thumbNum;
        public boolean hasTag;
        public String tagText;
        public boolean canFollow;

        public FriendsWindowInfo(String momoId, String nickname, String avatarUrl) {
            this.momoId = momoId;
            this.nickName = nickname;
            this.avatarUrl = avatarUrl;
        }
    }

    private int windowState = 13;  // 11-活跃 ， 13-未激活
    private int currentIndex;
    private String encryptId;
    private long thumbNum;
    private FriendsWindowInfo windowInfo;
    private WindowClickListener windowListener;
    private int mute;
    private ImageView optionsButton;
    private View infoView;
    private TextView waitNumText;
    private OnlineThumbRankView waitRankView;
    private View starInfoView;
    private View waitInfoView;
    private View leftView;
    private View bottomLayout;
    private View closeButton;
    private TextView statusText;
    private FollowClickListener followListener;
    private View followView;
    private View rankLayout;
    /**
     * Starts at 0, which matches none of the mask cases, so isWaiting, isVideoMask and isStarMask
     * all return false until setWindowMask is called.
     */
    private int mask;
    private EmotionImageView emotionView;
    private String hourText;
    /**
     * Holds twice the platform's scaled touch slop, set in initViews, so a drag must move further
     * than usual before it is intercepted.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * Public so outside code can set it back to true and make the next shown tag play the pop-in
     * animation again.
     */
    public boolean firstShowTag = true;
    /**
     * Only read in bindWindowInfo, so enabling it affects the seat on the next bind rather than
     * immediately.
     */
    private boolean followWaiting = false;

    public FriendsConnectWindowView(Context context) {
        super(context);
    }

    public FriendsConnectWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsConnectWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the tag only when the seat has a momoId and the info has tag text; the first show
     * animates, later shows just toggle visibility, and any other case hides the tag.
     */
    private void refreshTagView(FriendsWindowInfo windowInfo) {

        boolean show = !TextUtils.isEmpty(momoId) && windowInfo != null && !TextUtils.isEmpty(windowInfo.tagText);

        if (show) {
            // Reads the text from the field, which bindWindowInfo assigns to the same object
            // before calling here.
            tagView.setText(this.windowInfo.tagText);

            if (firstShowTag) {
                firstShowTag = false;
                playTagAnimation();
            } else {
                tagView.setVisibility(View.VISIBLE);
            }
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Colors are hex strings for Color.parseColor; a null or malformed value throws, the catch
     * swallows it, and then the label stays as it was and the index view is not restyled.
     */
    private void setGradientBackground(String startColor, String endColor) {
        try {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the bottom-right corner is rounded by 5dp.
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0,
                    ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5), 0, 0});
            dangerLabel.setBackgroundDrawable(gradientDrawable);
            dangerLabel.setVisibility(VISIBLE);
            ViewCompat.setBackground(indexView, com.talvetra.molive.social.radio.util.DrawableUtil.createRoundRectDrawable(getResources().getColor(R.color.transparent),
                    0, 0, ScreenUtils.dpToPx(5), 0));
            indexView.setPadding(ScreenUtils.dpToPx(3.5f), ScreenUtils.dpToPx(2), ScreenUtils.dpToPx(1), ScreenUtils.dpToPx(2));
        } catch (Exception ex) {
        }
    }

    /**
     * Must run after initViews has looked up infoView, closeButton and optionsButton, or these
     * calls hit null fields.
     */
    private void bindClickListeners() {
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MomoAutoTrackerHelper.trackViewOnClick(view);
                if (windowListener != null) {
                    windowListener.onInfoClick(FriendsConnectWindowView.this, windowInfo, currentIndex);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MomoAutoTrackerHelper.trackViewOnClick(view);
                if (windowListener != null) {
                    // Sends the momoId and encryptId current at click time, so a seat cleared by
                    // setWaitingInfo or bindWindowInfo(null) reports empty strings.
                    windowListener.onCloseClick(momoId, encryptId);
                }
            }
        });
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MomoAutoTrackerHelper.trackViewOnClick(view);
                if (windowListener != null) {
                    windowListener.onOptionsClick(FriendsConnectWindowView.this, optionsButton);
                }
            }
        });
    }

    /**
     * 动画
     */
    private void playTagAnimation() {
        // Runs only while the tag is hidden, so a repeated call during or after the animation does
        // nothing.
        if (tagView.getVisibility() != View.VISIBLE) {
            tagView.setScaleX(0.f);
            tagView.setScaleY(0.f);
            // Scale is zeroed first so the tag appears from nothing; visibility and the 500 ms
            // overshoot animation are posted to the view's message queue.
            post(new Runnable() {
                @Override
                public void run() {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.animate().setInterpolator(new OvershootInterpolator(4)).scaleX(1).scaleY(1).setDuration(500).start();
                    // 标签展示统计
                    Map<String, String> map = new HashMap();
                    // One statistics event is sent each time the animation actually starts.
                    map.put("src", "m49999_itemid10026_tag");
                    StatisticManager.getInstance().track("live_4_5_friend_room_guest_seat", map);
                }
            });
        }
    }

    /**
     * True only in waiting mode, mask 4.
     */
    public boolean isWaiting() {
        return mask == 4;
    }

    /**
     * Builds the info layer over the base window: the inflated layout is added to the inherited
     * container, the inherited avatar is hidden, and the inherited nickView and thumbView are
     * repointed to views inside this layout.
     */
    @Override
    protected void initViews() {
        super.initViews();
        infoView = View.inflate(getContext(), R.layout.hani_view_window_friends_info, null);
        container.addView(infoView);
        avatarView.setVisibility(GONE);

        nickView = infoView.findViewById(R.id.tv_friends_window_nick);
        thumbView = infoView.findViewById(R.id.tv_friends_window_thumb);
        waitNumText = infoView.findViewById(R.id.tv_friends_window_wait_num);
        waitRankView = infoView.findViewById(R.id.wait_rank_view);
        starInfoView = infoView.findViewById(R.id.rl_friends_star_info);
        waitInfoView = infoView.findViewById(R.id.ll_friends_wait_info);
        leftView = infoView.findViewById(R.id.friends_window_left);
        bottomLayout = infoView.findViewById(R.id.friends_window_bottom);
        closeButton = infoView.findViewById(R.id.iv_friends_window_close);
        statusText = infoView.findViewById(R.id.tv_friends_window_status);
        optionsButton = infoView.findViewById(R.id.iv_friends_window_options);
        followView = infoView.findViewById(R.id.hani_friend_follow);
        rankLayout = infoView.findViewById(R.id.wait_rank_view_layout);
        emotionView = infoView.findViewById(R.id.live_video_emotion);

        // The cast assumes the index view's parent uses margin-capable layout params; margins are
        // zeroed and height set to -2, which is ViewGroup.LayoutParams.WRAP_CONTENT.
        MarginLayoutParams layoutParams = (MarginLayoutParams) indexView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = -2;
        indexView.setLayoutParams(layoutParams);
        indexView.setPadding(ScreenUtils.dpToPx(7f), ScreenUtils.dpToPx(2f), ScreenUtils.dpToPx(7f), ScreenUtils.dpToPx(2f));
        bindClickListeners();

        // Example: a scaled slop of 8px gives a threshold of 16px, so a 10px drag still reaches
        // child views as a click.
        touchSlop = 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // The follow click reports the momoId current at click time, which is empty after the seat
        // is cleared.
        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MomoAutoTrackerHelper.trackViewOnClick(v);
                if (followListener != null) {
                    followListener.onFollowClick(momoId);
                }
            }
        });
    }

    /**
     * Uses a Handler on the calling thread's Looper, so it must be called from a thread that has
     * one; the delay is in seconds, so 3 becomes 3000 ms.
     */
    public void hideTagDelayed(int delaySecond) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tagView != null) {
                    tagView.setVisibility(GONE);
                }
            }
        }, delaySecond * 1000);
    }

    public void setEmotion(EmotionListEntity.DataBean.EmotionsBean date) {
        emotionView.setDate(date);
    }

    /**
     * Returns early on a null bean, an empty URL or a missing context; otherwise it loads the
     * image into the shared dangerLabel and applies the bean's gradient.
     */
    public void setDangerLabel(RoomProfileExt.DataEntity.DangerLabelBean dangerLabelBean) {
        if (dangerLabelBean == null) {
            return;
        }
        if (TextUtils.isEmpty(dangerLabelBean.getDanger_url())) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // The check is a case-sensitive suffix match, so only URLs ending in lowercase .gif go
        // through GifLoader.
        if (dangerLabelBean.getDanger_url().endsWith(".gif")) {
            GifLoader.load(dangerLabelBean.getDanger_url(), dangerLabel, 0, 0, null);
        } else {
            ImageLoader.load(dangerLabelBean.getDanger_url()).into(dangerLabel);
        }
        setGradientBackground(dangerLabelBean.getStart_color(), dangerLabelBean.getEnd_color());
    }

    /**
     * Writes into the same dangerLabel view as setDangerLabel, so whichever of the two runs last
     * decides the image and gradient.
     */
    public void setTrophyLabel(RoomProfileExt.DataEntity.TrophuyLevelBean trophuyLevelBean) {
        if (trophuyLevelBean == null) {
            return;
        }
        if (TextUtils.isEmpty(trophuyLevelBean.getTrophy_url())) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (trophuyLevelBean.getTrophy_url().endsWith(".gif")) {
            GifLoader.load(trophuyLevelBean.getTrophy_url(), dangerLabel, 0, 0, null);
        } else {
            ImageLoader.load(trophuyLevelBean.getTrophy_url()).into(dangerLabel);
        }
        setGradientBackground(trophuyLevelBean.getStart_color(), trophuyLevelBean.getEnd_color());
    }

    /**
     * A non-null info activates the seat and fills it; null deactivates it and resets the id,
     * nickname, count and tag fields.
     */
    public void bindWindowInfo(FriendsWindowInfo windowInfo, String encryptId) {
        this.windowInfo = windowInfo;
        if (windowInfo != null) {
            // Registration is keyed by the guest's momoId with this window as the target.
            GiftManager.getInstance().registGiftMsg(windowInfo.momoId, this);
            windowState = 11;
            setMomoId(windowInfo.momoId);
            setNickName(windowInfo.nickName);
            setThumbsText(windowInfo.thumbNum);
            // The hour text has priority: when it is present the tag and follow button are hidden,
            // even if the info has a tag.
            if (!TextUtils.isEmpty(hourText)) {
                hourView.setText(hourText);
                hourView.setVisibility(VISIBLE);
            } else {
                hourView.setVisibility(GONE);
            }
            if (TextUtils.isEmpty(hourText) && windowInfo.hasTag) {
                refreshTagView(windowInfo);
                // The follow button shows only when follow-waiting is enabled and the guest can be
                // followed; in every other case the rank avatars show.
                if (!followWaiting || !windowInfo.canFollow) {
                    showRankView();
                } else {
                    showFollowButton();
                }
            } else {
                tagView.setVisibility(GONE);
                followView.setVisibility(View.GONE);
            }

        } else {
            // Unregisters with the old momoId before setMomoId clears it; swapping these lines
            // would unregister an empty id.
            GiftManager.getInstance().unRegistGiftMsg(getMomoId());
            windowState = 13;
            setMomoId("");
            setEncryptId("");
            setStarCount("0");
            nickView.setText("");
            setThumbsText(0);
            tagView.setText("");
            tagView.setVisibility(View.GONE);
            followView.setVisibility(View.GONE);
        }

    }

    public void setCloseVisible(boolean isVisible) {
        closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Always makes the button visible, unlike setMenuVisiable; the flag only picks the open or
     * closed icon.
     */
    public void setOptionsStatus(boolean enable) {
        optionsButton.setVisibility(View.VISIBLE);
        optionsButton.setImageResource(enable
                ? R.drawable.hani_icon_conn_options_status_open
                : R.drawable.hani_icon_conn_options_status_close);
    }

    public boolean isActive() {
        return windowState == 11;
    }

    public boolean isVideoMask() {
        return mask == 8;
    }

    /**
     * Masks 1 and 2 both mean guest info.
     */
    public boolean isStarMask() {
        switch (mask) {
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    public void showFollowButton() {
        followView.setVisibility(View.VISIBLE);
        rankLayout.setVisibility(View.GONE);
    }

    public void showRankView() {
        followView.setVisibility(View.GONE);
        rankLayout.setVisibility(View.VISIBLE);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getEncryptId() {
        return encryptId;
    }

    public int getMute() {
        return mute;
    }

    public long getThumbNum() {
        return thumbNum;
    }

    public FriendsWindowInfo getWindowInfo() {
        return windowInfo;
    }

    public WindowClickListener getWindowListener() {
        return windowListener;
    }

    @Override
    public int getWindowPadding() {
        return 0;
    }

    public int getWindowType() {
        return 9;
    }

    /**
     * Sets the flag only; call bindWindowInfo again to show the follow button.
     */
    public void enableWaitFollow() {
        followWaiting = true;
    }

    /**
     * Unlike enableWaitFollow, this switches to the rank view at once.
     */
    public void disableWaitFollow() {
        this.followWaiting = false;
        showRankView();
    }

    /**
     * Mute codes 1 and 3 count as active; any other value, including the 0 set by setWaitingInfo,
     * does not.
     */
    public boolean isMuteActive() {
        return mute == 1 || mute == 3;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Records the down point, then steals the gesture once a move passes touchSlop on either axis,
     * so child click listeners do not fire for drags; from then on the rest of the gesture goes to
     * this view's own touch handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //手指移动的距离超过阈值时拦截事件,不再向子控件传递
                if ((Math.abs(ev.getX() - downX) > touchSlop) ||
                        (Math.abs(ev.getY() - downY) > touchSlop)) {
                    return true;
                }
                break;
            // The down point is reset on release so a stale origin is not reused.
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setActive(boolean active) {
        windowState = active ? 11 : 13;
    }

    /**
     * Puts the seat into guest-info mode (mask 1) and active state, showing the number as tag text
     * on the secondary-guest tag background.
     */
    public void setConnectingInfo(int tagText) {
        setWindowMask(1);
        windowState = 11;
        setTagText(tagText + "");
        setTagViewStyle(R.drawable.hani_bg_friends_slave_tag);
    }

    @Override
    public void setCrownVisible(boolean isVisible) {
        super.setCrownVisible(isVisible);
    }

    /**
     * The index feeds both the corner index label and the wait number text.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        String index = String.valueOf(this.currentIndex);
        indexView.setText(index);
        setWaitNum(index);
        // Example: index 4 gives position 3, and 3 % 3 is 0, so the left view hides and the bottom
        // layout hides too since 3 is not below 3; index 2 gives position 1, so both show.
        int position = currentIndex - 1;
        // The left view is hidden at positions 0, 3, 6 and so on, that is, at indexes 1, 4, 7.
        leftView.setVisibility((position % 3) == 0 ? View.GONE : View.VISIBLE);
        // The bottom layout is only visible for positions 0 to 2, meaning indexes 1 to 3.
        bottomLayout.setVisibility(position < 3 ? View.VISIBLE : View.GONE);
    }

    public void setEncryptId(String encryptId) {
        this.encryptId = encryptId;
    }

    public void setHourText(String hourText) {
        this.hourText = hourText;
    }

    public void setInfo(WindowViewInfo info) {
    }

    public void setLinkStatus(boolean locked) {
        if (locked) {
            statusText.setText(R.string.hani_connect_status_intercept);
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setText("");
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the menu always resets the icon to the closed state, which setOptionsStatus can
     * change later.
     */
    public void setMenuVisiable(boolean isVisiable) {
        optionsButton.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        if (isVisiable) {
            optionsButton.setImageResource(R.drawable.hani_icon_conn_options_status_close);
        }
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setOnFollowClick(FollowClickListener onFollowClick) {
        followListener = onFollowClick;
    }

    public void setOnWindowClickListener(WindowClickListener windowClickListener) {
        this.windowListener = windowClickListener;
    }

    /**
     * A null or empty list hides the avatar strip instead of showing an empty one.
     */
    public void setThumbRank(List<String> rankList) {
        if (rankList == null || rankList.size() == 0) {
            waitRankView.setVisibility(GONE);
        } else {
            waitRankView.setVisibility(VISIBLE);
            waitRankView.setAvatars(rankList);
        }
    }

    /**
     * Keeps the raw count for getThumbNum while the label shows the value passed through
     * ScreenUtils.formatNumber.
     */
    public void setThumbsText(long num) {
        thumbNum = num;
        setStarCount(ScreenUtils.formatNumber(num));
    }

    public void setWaitNum(String waitNum) {
        waitNumText.setText(waitNum);
    }

    /**
     * Turns the seat into an inactive waiting slot showing the queue number, and clears the guest
     * id, nickname, count and mute state; it does not touch gift registration.
     */
    public void setWaitingInfo(int waitNum) {
        setWindowMask(4);
        windowState = 13;
        setWaitNum(String.valueOf(waitNum));
        setCloseVisible(false);
        setMomoId("");
        setEncryptId("");
        setStarCount("0");
        nickView.setText("");
        // Mute is reset so isMuteActive is false for an empty slot.
        mute = 0;
        tagView.setVisibility(View.GONE);
    }

    // 1、2：主播信息；4：等待中；8：仅显示序号
    public void setWindowMask(int mask) {
        // The four sections are hidden first, so only the one chosen by the switch ends up
        // visible, and an unknown mask leaves all four hidden.
        this.mask = mask;

        waitInfoView.setVisibility(View.GONE);
        starInfoView.setVisibility(View.GONE);
        indexView.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        switch (this.mask) {
            case 4:
                waitInfoView.setVisibility(VISIBLE);
                optionsButton.setVisibility(GONE);
                tagView.setVisibility(View.GONE);
                dangerLabel.setVisibility(GONE);
                break;
            case 1:
            case 2:
                starInfoView.setVisibility(VISIBLE);
                indexView.setVisibility(View.VISIBLE);
                break;
            // Mask 8 shows only the index; it then falls through to default, which just breaks.
            case 8:
                indexView.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }
}
