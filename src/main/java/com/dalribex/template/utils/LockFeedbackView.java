/*
 * Drives one overlay view, added to a caller's RelativeLayout, through the stages of a command.
 * showProgress inflates the overlay, or reuses it when the root is the same, wires close and retry
 * to the ControlCallback, and shows the progress text for the type. showSuccess, showWarning and
 * showError then restyle the same views. A success posts a delayed close on a main-looper Handler,
 * and showProgress, showSuccessAndRun and release each clear that handler first. The buttons and
 * the timed close report the type and callback from the last showProgress.
 */
package com.dalribex.template.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;

/**
 * The overlay shown over a screen while a car command runs: progress, then success (which closes
 * by itself), a warning or an error (which offer retry and close). Types: 1 unlock, 2 return,
 * 4 horn, 42 double flash (the display form of 4).
 */
public class LockFeedbackView {
    /**
     * How long a success message stays before the overlay closes itself, in milliseconds.
     */
    private static final long SUCCESS_MS = 1500;

    private final Context context;
    /**
     * Main-looper handler that holds the pending success close; removeCallbacksAndMessages(null)
     * drops any close still waiting.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout root;
    private View overlay;
    private ProgressBar progressBar;
    private TextView messageText;
    private View actions;
    /**
     * Replaced on each showProgress; the close button, the retry button and the timed close read
     * this field and type when they fire, not the values at the time they were wired.
     */
    private ControlCallback callback;
    private int type;

    public LockFeedbackView(Context context) {
        this.context = context;
    }

    public void showProgress(RelativeLayout root, int type, ControlCallback callback) {
        this.type = type;
        this.callback = callback;
        // A new overlay is built only when none exists or the caller passes another root;
        // otherwise the existing views are reused and only their text and colour change. hide()
        // first detaches any overlay from the old root.
        if (overlay == null || this.root != root) {
            hide();
            this.root = root;
            // Inflated without attaching, so that it can be added below with full-size layout
            // params and cover the root.
            overlay = LayoutInflater.from(root.getContext()).inflate(R.layout.view_lock_feedback, root, false);
            progressBar = (ProgressBar) overlay.findViewById(R.id.pb_lock_feedback);
            messageText = (TextView) overlay.findViewById(R.id.tv_lock_feedback);
            actions = overlay.findViewById(R.id.ll_lock_actions);
            overlay.findViewById(R.id.btn_lock_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    // Reported after hide(), so the listener sees the overlay already removed.
                    LockFeedbackView.this.callback.onControlFinished(LockFeedbackView.this.type);
                }
            });
            overlay.findViewById(R.id.btn_lock_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 42 is how a horn command shows as a double flash; the command sent is 4.
                    LockFeedbackView.this.callback.onControlAction(LockFeedbackView.this.type == 42 ? 4
                            : LockFeedbackView.this.type);
                }
            });
            root.addView(overlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Drops a success close still pending from an earlier command, so it cannot hide this new
        // progress overlay.
        handler.removeCallbacksAndMessages(null);
        // Type 1 picks the unlock text, 2 return, 42 flash, and anything else, such as 4, find;
        // see text().
        show(true, text(type, R.string.trip_progress_unlock, R.string.trip_progress_return,
                R.string.trip_progress_find, R.string.trip_progress_flash), R.color.home_list_color);
    }

    /** Shows success, then closes and runs the callback. */
    public void showSuccessAndRun(int type, final ActionCallback callback) {
        showSuccess(type);
        // showSuccess has already posted its own close, which would call onControlFinished.
        // Clearing the handler after it leaves only this runnable, so after 1500 ms the overlay
        // closes and only the given callback runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
                callback.onComplete();
            }
        }, SUCCESS_MS);
    }

    public void showSuccess(final int type) {
        show(false, text(type, R.string.trip_success_unlock, R.string.trip_success_return,
                R.string.trip_success_find, R.string.trip_success_flash), R.color.trip_success);
        // After 1500 ms the overlay is removed and onControlFinished gets this type, but only if a
        // callback is set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
                if (callback != null) {
                    callback.onControlFinished(type);
                }
            }
        }, SUCCESS_MS);
    }

    public void showWarning(String message) {
        show(false, message, R.color.trip_warning);
        // Set after show(), which hides the actions, so only warnings and errors offer retry and
        // close.
        actions.setVisibility(View.VISIBLE);
    }

    public void showError(String message) {
        show(false, message, R.color.trip_error);
        actions.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        // True only while the overlay exists and is still attached to a parent.
        return overlay != null && overlay.getParent() != null;
    }

    /**
     * Cancels any timed close, removes the overlay and forgets the callback; showProgress must run
     * again before the overlay can show anything.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        hide();
        callback = null;
    }

    private void show(boolean progress, String message, int colorRes) {
        // With no overlay, before showProgress or after hide, the views are left untouched.
        if (overlay == null) {
            return;
        }
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        actions.setVisibility(View.GONE);
        messageText.setText(message);
        messageText.setTextColor(context.getResources().getColor(colorRes));
    }

    private void hide() {
        if (isShowing()) {
            root.removeView(overlay);
        }
        // Cleared even when the overlay is not attached, so the next showProgress inflates a fresh
        // one.
        overlay = null;
    }

    private String text(int type, int unlock, int giveBack, int find, int flash) {
        // Worked example: type 2 gives giveBack; type 4 fails all three checks and falls through
        // to find.
        int res = type == 1 ? unlock : type == 2 ? giveBack : type == 42 ? flash : find;
        return context.getString(res);
    }

    public interface ControlCallback {
        /** The user asks for the command of this type again. */
        void onControlAction(int type);

        /** The overlay of this type has closed. */
        void onControlFinished(int type);
    }

    public interface ActionCallback {
        void onComplete();
    }
}
