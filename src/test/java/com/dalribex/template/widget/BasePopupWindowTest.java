/*
 * Checks that BasePopupWindow dims its activity's window to half opacity as soon as it is
 * constructed, and brings it back to full when dismissed.
 */
package com.dalribex.template.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePopupWindowTest {
    @Test
    public void dimsTheScreenWhileShownAndRestoresItOnDismiss() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A minimal anonymous subclass: a plain TextView as content and no listeners are enough to
        // build it.
        BasePopupWindow popup = new BasePopupWindow(activity, null) {
            @Override
            public View createContentView() {
                return new TextView(activity);
            }

            @Override
            public void bindListeners(View.OnClickListener listener) {
            }
        };
        // The window is already at 0.5 before showAtLocation, so the dimming happens in the
        // constructor.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        popup.dismiss();
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0f);
    }
}
