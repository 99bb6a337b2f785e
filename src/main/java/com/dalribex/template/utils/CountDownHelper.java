package com.dalribex.template.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 60-second wait before a verification code may be asked for again: the view is disabled
 * and counts down ("59秒"), then shows its own text again and is enabled.
 */
public class CountDownHelper {
    private final TextView view;
    private final CharSequence text;
    private final CountDownTimer timer;

    public CountDownHelper(final TextView view) {
        this.view = view;
        this.text = view.getText();
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                restore();
            }
        };
    }

    public CountDownHelper start() {
        view.setEnabled(false);
        timer.start();
        return this;
    }

    public void cancel() {
        timer.cancel();
        restore();
    }

    private void restore() {
        view.setText(text);
        view.setEnabled(true);
    }
}
