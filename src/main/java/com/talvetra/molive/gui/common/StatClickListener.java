package com.talvetra.molive.gui.common;

import android.view.View;

import com.talvetra.molive.statistic.StatManager;

import java.util.HashMap;

/**
 * A click listener that logs its click event, with the parameters doClick puts in.
 */
public abstract class StatClickListener implements View.OnClickListener {
    private final String event;

    public StatClickListener(String event) {
        this.event = event;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, String> stat = new HashMap<>();
        doClick(v, stat);
        StatManager.getInstance().logEvent(event, stat);
    }

    public abstract void doClick(View v, HashMap<String, String> stat);
}
