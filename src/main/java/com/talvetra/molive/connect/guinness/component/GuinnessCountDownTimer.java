/*
 * Abstract countdown that runs for a whole number of seconds with one tick per second, keeps the
 * latest remaining milliseconds, and passes each tick and the finish to subclass callbacks along
 * with the guest momoid it was built for.
 */
package com.talvetra.molive.connect.guinness.component;

import com.talvetra.molive.foundation.util.CountDownTimer2;

public abstract class GuinnessCountDownTimer extends CountDownTimer2 {
    private final String guestMomoId;
    private long remainingMillis;

    GuinnessCountDownTimer(int maxSecond, String guestMomoId) {
        // For example, maxSecond 15 gives a 15000 ms run that ticks every 1000 ms.
        super(maxSecond * 1000, 1000L);
        this.guestMomoId = guestMomoId;
    }

    long getRemainingMillis() {
        return remainingMillis;
    }

    abstract void onTicked(String guestMomoId, long millisUntilFinished);

    abstract void onFinished(String guestMomoId);

    @Override
    public void onFinish() {
        remainingMillis = 0L;
        onFinished(guestMomoId);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainingMillis = millisUntilFinished;
        onTicked(guestMomoId, millisUntilFinished);
    }
}
