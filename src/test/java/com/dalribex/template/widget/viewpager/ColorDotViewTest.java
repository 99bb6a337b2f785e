/*
 * Checks ColorDotView as the hint of a RollPagerView: the adapter's count sets the number of dots,
 * the dot colours follow the current page, and clearing the hint takes the dots out of the pager.
 */
package com.dalribex.template.widget.viewpager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorDotViewTest {
    private static int color(ColorDotView dots, int i) {
        // Reads the fill colour of the GradientDrawable on dot i.
        return ((GradientDrawable) ((ImageView) dots.getChildAt(i)).getDrawable()).getColor().getDefaultColor();
    }

    /** Set up as TimeHomeRentalDialogFragment sets up its car pager. */
    @Test
    public void oneDotPerPageAndTheSelectedDotFollowsThePage() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RollPagerView pager = new RollPagerView(activity, null);
        activity.setContentView(pager);
        // The assertions show the second colour on the current page's dot and the first colour on
        // the others.
        ColorDotView dots = new ColorDotView(activity, 0xff197afa, 0xffebebeb);
        pager.setHintView(dots);
        pager.setAdapter(new RollPagerAdapter() {
            @Override
            public View createItemView(ViewGroup container, int position) {
                return new TextView(activity);
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // Setting the adapter after the hint view is what makes the three dots.
        assertEquals(3, dots.getChildCount());
        assertEquals(0xffebebeb, color(dots, 0));
        pager.getViewPager().setCurrentItem(2);
        assertEquals(0xff197afa, color(dots, 0));
        assertEquals(0xffebebeb, color(dots, 2));
        pager.setHintView(null);
        // Clearing the hint view detaches the dots from the pager.
        assertEquals(null, dots.getParent());
    }
}
