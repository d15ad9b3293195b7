/*
 * Wraps an Android CountDownTimer built in the constructor and forwards its onTick and onFinish to
 * this class's abstract methods; start and cancel act on that one timer.
 */
package com.talvetra.molive.foundation.util;

import android.os.CountDownTimer;

/**
 * A countdown on the main thread: onTick every interval with the time left, then onFinish.
 */
public abstract class CountDownTimer2 {
    private final CountDownTimer timer;

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        // The anonymous timer calls back through CountDownTimer2.this, so the subclass's overrides
        // run rather than the inner class's own methods.
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTimer2.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountDownTimer2.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
