/*
 * Builds five WheelViews with the ids WheelDatePicker looks up, then checks how the picker sizes
 * its text, what it reports on each change, and how it keeps the day wheel within the month's
 * length. Wheels are driven by item index: year items count from 1990, and month and day items
 * count from zero.
 */
package com.dalribex.template.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.dalribex.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelDatePickerTest {
    @Test
    public void dayWheelFollowsTheMonthLengthAndKeepsTheDayInRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout body = new LinearLayout(activity);
        WheelView[] wheels = new WheelView[5];
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.mins};
        for (int i = 0; i < 5; i++) {
            wheels[i] = new WheelView(activity, null);
            wheels[i].setId(ids[i]);
            body.addView(wheels[i], 100, 500);
        }
        activity.setContentView(body);
        final List<String> changes = new ArrayList<>();
        // The picker finds its wheels by id inside body, so the ids must be set before this line.
        WheelDatePicker picker = new WheelDatePicker(body, false);
        // A base size of 1080 gives the day wheel a TEXT_SIZE of 40.
        picker.baseSize = 1080;
        picker.setOnDateChangedListener((y, m, d, h, min) -> changes.add(y + "-" + m + "-" + d));
        // The month argument 1 is reported as 2, so the listener's month counts from 1.
        picker.initWheels(2024, 1, 29, 0, 0);
        assertEquals("[2024-2-29]", changes.toString());
        assertEquals(40, wheels[2].TEXT_SIZE);

        // Index 33 is 2023 (1990 + 33); February 2023 has 28 days, so the day index drops from 28
        // to 27.
        wheels[0].setCurrentItem(2023 - 1990);
        assertEquals(27, wheels[2].getCurrentItem());
        // The list pins the exact sequence reported, including the in-between reports with -1
        // values made while the wheels are adjusted.
        assertEquals("[2024-2-29, 2023--1--1, -1--1-28]", changes.toString());

        wheels[1].setCurrentItem(2);
        // Month index 2 is March, with 31 days, so day index 30 (the 31st) is allowed.
        wheels[2].setCurrentItem(30);
        assertEquals(30, wheels[2].getCurrentItem());
        wheels[1].setCurrentItem(3);
        // Month index 3 is April, with 30 days, so day index 30 is pulled back to 29.
        assertEquals(29, wheels[2].getCurrentItem());
    }

    /** A circular wheel still without items, read before it is drawn and then drawn. */
    @Test
    public void aCircularWheelWithoutItemsIsReadAndDrawn() {
        WheelView wheel = new WheelView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        wheel.setCircle(true);
        // With no items, the centre item is null; the layout and draw calls must then finish
        // without throwing.
        assertNull(wheel.getCenterItem());
        wheel.layout(0, 0, 100, 500);
        wheel.draw(new Canvas(Bitmap.createBitmap(100, 500, Bitmap.Config.ARGB_8888)));
    }
}
