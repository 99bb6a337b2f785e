/*
 * Checks the payment records list and its detail screen in Robolectric against the test server.
 * The static helpers find the ListView inside a pull-to-refresh view and poll until it holds an
 * exact number of rows; InvoiceTest imports them for its own lists.
 */
package com.dalribex.template.records;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.ui.activity.ChargeDetail2Activity;
import com.dalribex.template.ui.activity.ChargeDetailActivity;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Payment records: the list, and a row opening its record. */
public class ChargeTest extends ServerTest {

    @Test
    public void aRowOpensItsRecord() throws Exception {
        login("13800000001");
        Activity list = Robolectric.buildActivity(ChargeDetailActivity.class).setup().get();
        ListView rows = waitForRows(list, R.id.refresh_charge, 4);
        // getView with a null convert view builds a fresh view for row 1, separate from the one
        // shown on screen.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("消费", text(row, R.id.tv_charge_type));
        assertEquals("¥42.10", text(row, R.id.tv_charge_money));
        // Clicking position 1 starts the record screen, and the intent it started is then taken
        // from the shadow.
        rows.performItemClick(row, 1, 1);

        Activity detail = Robolectric.buildActivity(ChargeDetail2Activity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        // The amount is fetched after the screen opens, so the test waits for it before reading
        // the other fields.
        waitFor(() -> text(screen, R.id.txt_chongzhi_jine).equals("42.10"));
        assertEquals("消费", text(screen, R.id.txt_chongzhi_jine_type));
        assertEquals("1002", text(screen, R.id.txt_chongzhi_jine_number));
        assertEquals("余额", text(screen, R.id.txt_chongzhi_jine_user));
        assertEquals("支付成功", text(screen, R.id.txt_chongzhi_jine_status));
    }

    /** The list inside the pull-to-refresh view, once it has count rows. */
    static ListView waitForRows(Activity activity, int refreshId, int count) throws Exception {
        // The view is looked up again on every poll, and the wait ends only once an adapter is set
        // and the row count matches exactly.
        waitFor(() -> activity.findViewById(refreshId) != null
                && rows(activity, refreshId).getAdapter() != null && rows(activity, refreshId).getCount() == count);
        return rows(activity, refreshId);
    }

    static ListView rows(Activity activity, int refreshId) {
        // The id must name a PullToRefreshListView; any other view type fails the cast.
        return ((PullToRefreshListView) activity.findViewById(refreshId)).getRefreshableView();
    }
}
