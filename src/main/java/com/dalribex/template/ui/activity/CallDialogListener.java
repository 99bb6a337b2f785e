package com.dalribex.template.ui.activity;

import com.spi.library.dialog.ConfirmDialog;

/**
 * The "拨打" button of the home screen's hotline dialog: opens the dialer through
 * MainActivity2.dialPhone.
 */
final class CallDialogListener implements ConfirmDialog.ConfirmCallback {
    private final MainActivity2 activity;

    private CallDialogListener(MainActivity2 activity) {
        this.activity = activity;
    }

    static ConfirmDialog.ConfirmCallback create(MainActivity2 activity) {
        return new CallDialogListener(activity);
    }

    @Override
    public void onClick() {
        activity.dialPhone();
    }
}
