/*
 * Builds the dialog from the dialog_confirm layout and keeps one callback per button, which
 * onClick picks by comparing the clicked view with the positive button. The setters may be called
 * in any order before show; all the negative-button setters end in setColoredNegativeButton, and
 * only setPositiveButton makes the second button and its divider visible.
 */
package com.spi.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.template.R;

/**
 * A message with one button (the negative one, "确定" unless set) or two. A button closes the
 * dialog, then runs its callback if it has one.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView messageView;
    private Button negativeButton, positiveButton;
    private View buttonDivider;
    private ConfirmCallback negativeCallback, positiveCallback;

    public interface ConfirmCallback {
        void onClick();
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.customdialog);
        setContentView(R.layout.dialog_confirm);
        messageView = (TextView) findViewById(R.id.tv_message);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        buttonDivider = findViewById(R.id.line_btn);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        // The dialog is 85% of the screen width, e.g. a 1080 px screen gives 918 px, cast down to
        // a whole pixel; its height follows the content.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setButtonText(String text) {
        negativeButton.setText(text);
    }

    /**
     * A null text keeps the button's text and a colour of 0 its colour.
     */
    public void setColoredNegativeButton(String text, int colorRes, ConfirmCallback callback) {
        if (text != null) {
            negativeButton.setText(text);
        }
        if (colorRes != 0) {
            negativeButton.setTextColor(getContext().getResources().getColor(colorRes));
        }
        // A null callback clears an earlier one, so the button then only closes the dialog.
        negativeCallback = callback;
    }

    public void setCancelButton(String text, int colorRes, ConfirmCallback callback) {
        setColoredNegativeButton(text, colorRes, callback);
    }

    /**
     * These other names pass a colour of 0, so the button keeps its colour.
     */
    public void setNegativeButton(String text, ConfirmCallback callback) {
        setColoredNegativeButton(text, 0, callback);
    }

    public void setButton(String text, ConfirmCallback callback) {
        setNegativeButton(text, callback);
    }

    public void setPositiveButton(String text, ConfirmCallback callback) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
        // A null callback leaves this button only closing the dialog.
        positiveCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the callback runs, so a callback that opens another dialog or
        // finishes the screen does so with this one already gone.
        dismiss();
        // Any view other than the positive button counts as the negative one; only these two
        // buttons have this listener.
        ConfirmCallback callback = v == positiveButton ? positiveCallback : negativeCallback;
        if (callback != null) {
            callback.onClick();
        }
    }
}
