/*
 * Checks PageListFragment's paging with a minimal subclass that records the page number each time
 * a load is asked for, with a page limit of 2. Swipes are simulated by dispatching raw touch
 * events to the pull-to-refresh list. Dragging up asks for the next page and dragging down reloads
 * page one; no request is made past the limit.
 */
package com.spi.library.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import commonlibrary.model.AbstractModel;

@RunWith(RobolectricTestRunner.class)
public class PageListFragmentTest {
    public static class Pages extends PageListFragment {
        PullToRefreshListView list;
        final List<Integer> requested = new ArrayList<>();

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return list = new PullToRefreshListView(getActivity(), null);
        }

        @Override
        protected PullToRefreshBase createRefreshableView() {
            return list;
        }

        @Override
        public AbstractModel createModel() {
            // currentPage is read when the model is asked for, so the list shows which page each
            // load wanted.
            requested.add(currentPage);
            return null;
        }

        @Override
        public int getPageLimit() {
            return 2;
        }

        @Override
        public void handleResponse(Object response, int reqCode) {
        }
    }

    /** Drags a finger over the view from fromY to toY and lifts it. */
    public static void drag(View view, float fromY, float toY) {
        // Each drag is down, move and up at x 10; a drag from 400 to 100 pulls up and one from 100
        // to 400 pulls down.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, (int) fromY}, {MotionEvent.ACTION_MOVE, (int) toY}, {MotionEvent.ACTION_UP, (int) toY}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 10, step[1], 0));
        }
    }

    @Test
    public void opensOnPageOnePullDownReloadsItPullUpLoadsTheNextUpToTheLimit() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Pages pages = new Pages();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages).commitNow();
        // Trace: opening asks for 1; up asks for 2; down reloads 1; up asks for 2; the last two
        // ups stop at the limit of 2, giving [1, 2, 1, 2].
        drag(pages.list, 400, 100);
        drag(pages.list, 100, 400);
        drag(pages.list, 400, 100);
        drag(pages.list, 400, 100);
        drag(pages.list, 400, 100);
        assertEquals("[1, 2, 1, 2]", pages.requested.toString());
    }
}
