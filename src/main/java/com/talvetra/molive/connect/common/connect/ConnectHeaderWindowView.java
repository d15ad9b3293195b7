package com.talvetra.molive.connect.common.connect;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetra.molive.api.beans.EmotionListEntity;
import com.talvetra.molive.connect.window.BaseWindowView;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.common.view.emotion.EmotionImageView;
import com.talvetra.molive.sdk.R;

/**
 * The anchor's window at the head of a link layout: the anchor's name and star count, a follow
 * button, an away (offline) label, the anchor's emotion, and their video when it goes there.
 */
public class ConnectHeaderWindowView extends BaseWindowView {
    private FrameLayout videoView;
    private TextView followView;
    private TextView offlineView;
    private EmotionImageView emotionView;
    private LiveData liveData;

    public ConnectHeaderWindowView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with no root, so the layout's own root layout_ attributes are not applied when
        // it joins the container.
        View header = inflate(getContext(), R.layout.hani_view_window_header, null);
        container.addView(header);
        videoView = header.findViewById(R.id.header_video);
        followView = header.findViewById(R.id.header_follow);
        offlineView = header.findViewById(R.id.header_offline);
        emotionView = header.findViewById(R.id.header_emotion);
    }

    @Override
    public int getWindowType() {
        return 12;
    }

    public void setLiveData(LiveData liveData) {
        this.liveData = liveData;
    }

    public void setFollowListener(View.OnClickListener listener) {
        // Needs initViews to have run; these views are null until then.
        followView.setOnClickListener(listener);
    }

    /** Whether the user may follow the anchor here (the follow button shows). */
    public void setFollowStatus(boolean canFollow) {
        followView.setVisibility(canFollow ? VISIBLE : GONE);
    }

    public void setOfflineStatus(boolean offline) {
        offlineView.setVisibility(offline ? VISIBLE : GONE);
    }

    public void setEmotion(EmotionListEntity.DataBean.EmotionsBean emotion) {
        emotionView.setDate(emotion);
    }

    /** The anchor's video goes at this index of the header. */
    public void addVideo(SurfaceView view, int index) {
        // Only one video at a time. After clearing, the count is 0, so any index of 0 or more
        // becomes 0: index 3 goes at 0.
        clearVideo();
        // -1 is MATCH_PARENT: the video fills the header's video frame.
        videoView.addView(view, Math.min(index, videoView.getChildCount()), new ViewGroup.LayoutParams(-1, -1));
    }

    public void clearVideo() {
        videoView.removeAllViews();
    }
}
