/*
 * Robolectric checks of the base screen. A layout set on it ends up as the second child of one
 * wrapper, with the toolbar as the first child. Both visibility setters hide that toolbar, the
 * home item finishes the screen, and the exit helper finishes every screen built in the test, not
 * only the one passed to it.
 */
package com.dalribex.template.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dalribex.template.R;
import com.spi.library.manager.AppExitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Test
    public void layoutIsWrappedUnderTheToolbarWhichTheScreensHideAndTheUpArrowFinishes() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        screen.setContentView(R.layout.dialog_confirm);
        // The toolbar's parent is the wrapper, and the layout's root is reached through a view
        // inside it, so a layout left unwrapped would fail the second assertSame.
        ViewGroup wrapper = (ViewGroup) screen.toolbar.getParent();
        assertSame(screen.toolbar, wrapper.getChildAt(0));
        assertSame(wrapper.getChildAt(1), screen.findViewById(R.id.tv_message).getParent());
        assertNotNull(screen.getSupportActionBar());
        assertEquals(View.VISIBLE, screen.toolbar.getVisibility());
        screen.setToolbarVisibility(View.GONE);
        assertEquals(View.GONE, screen.toolbar.getVisibility());
        // The toolbar is shown again first, so the GONE checked next can only come from
        // setTitleBarVisibility.
        screen.setToolbarVisibility(View.VISIBLE);
        screen.setTitleBarVisibility(View.GONE);
        assertEquals(View.GONE, screen.toolbar.getVisibility());

        // android.R.id.home is the id the framework gives the up arrow's menu item.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitFinishesEveryOpenScreen() {
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HomeBaseActivity second = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        // Only the second screen is passed to exit, and the first screen must finish as well.
        AppExitHelper.getInstance().exit(second);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
