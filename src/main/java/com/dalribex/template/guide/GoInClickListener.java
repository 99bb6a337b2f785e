/*
 * Routes clicks on the guide's enter button to GuideActivity.enterApp, keeping the activity passed
 * to the static factory create.
 */
package com.dalribex.template.guide;

import android.view.View;

final class GoInClickListener implements View.OnClickListener {
    private final GuideActivity activity;

    private GoInClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GuideActivity activity) {
        return new GoInClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.enterApp(v);
    }
}
