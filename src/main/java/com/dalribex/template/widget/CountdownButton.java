package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalribex.template.utils.CountDownHelper;

/**
 * The "get code" button: a tap runs its listener, then the button waits out the 60 seconds
 * before it may be tapped again.
 */
public class CountdownButton extends Button {
    private CountDownHelper countDown;

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        countDown = new CountDownHelper(this).start();
        return handled;
    }

    @Override
    public void onDetachedFromWindow() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        super.onDetachedFromWindow();
    }
}
