/*
 * A timer window for the live-together arena that inflates its own layout on top of the base
 * window views. It exposes a close button whose visibility and click listener callers set. Reset
 * and tick handling do nothing here.
 */
package com.talvetra.molive.connect.liveTogether.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talvetra.molive.connect.pkarena.view.PkArenaBaseWindowView;
import com.talvetra.molive.sdk.R;

public class LiveTogetherTimerWindowView extends PkArenaBaseWindowView {

    public static final int LIVE_TOGETHER_TIMER = 33;

    private View rootView;
    private ImageView closeButton;


    public LiveTogetherTimerWindowView(Context context) {
        super(context);
    }

    public LiveTogetherTimerWindowView(Context context,
                                       AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTogetherTimerWindowView(Context context,
                                       AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Calls the base initViews first and then inflates this layout into it.
        super.initViews();
        inflateViews();
    }

    private void inflateViews() {

        rootView = inflate(getContext(), R.layout.hani_view_window_live_together_time_view, this);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);

    }

    @Override
    public void onReset() {
    }

    public void onTimerTick() {
    }

    @Override
    public int getWindowType() {
        return LIVE_TOGETHER_TIMER;
    }

    /**
     * Takes an Android View visibility constant, such as VISIBLE or GONE, whatever the value is
     * named; closeButton is only set after initViews has inflated the layout.
     */
    public void setCloseBtnVisible(int gone) {
        closeButton.setVisibility(gone);
    }

    public void setOnCloseClickListener(OnClickListener onClickListener) {
        closeButton.setOnClickListener(onClickListener);
    }
}
