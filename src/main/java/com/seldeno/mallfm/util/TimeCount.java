package com.seldeno.mallfm.util;

import android.os.CountDownTimer;

/**
 * A countdown that reports each tick and the end to a TimeUpdate.
 */
public class TimeCount extends CountDownTimer {

    private TimeUpdate listener;

    public TimeCount(long millisInFuture, long countDownInterval, TimeUpdate listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onTick(millisUntilFinished);
    }

    /**
     * Also called directly to end the countdown at once, so the timer is cancelled first.
     */
    @Override
    public void onFinish() {
        cancel();
        listener.onFinish();
    }

    public interface TimeUpdate {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
