/*
 * Checks the coupon list opened from the drawer and the coupon choice made for an order. A
 * CouponSelectListener registered with ListenerManager records, in order, the id and price calls
 * that the selection screen sends out. The @After hook removes it after every test, so it cannot
 * hear a later test's selections.
 */
package com.dalribex.template.records;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.listener.CouponSelectListener;
import com.dalribex.template.manager.ListenerManager;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.ui.activity.CouponActivity;
import com.dalribex.template.ui.activity.CouponSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coupons: the list from the drawer, and the choice for an order. */
public class CouponTest extends ServerTest {

    /** Stands for the order screen, which registers itself the same way. */
    private final List<String> told = new ArrayList<>();
    /**
     * Each id and price call is added to told in the order it arrives; message calls are ignored.
     */
    private final CouponSelectListener orderScreen = new CouponSelectListener() {
        @Override
        public void onCouponPriceSelected(String value) {
            told.add("price " + value);
        }

        @Override
        public void onCouponMessage(String value) {
        }

        @Override
        public void onCouponIdSelected(String couponId) {
            told.add("id " + couponId);
        }
    };

    @After
    public void unregister() {
        ListenerManager.getInstance().unregister(orderScreen);
    }

    @Test
    public void theDrawerListsTheCustomersCoupons() throws Exception {
        login("13800000001");
        Activity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ListView rows = waitForCoupons(coupons, 3);
        // Once the list has rows, the no-coupon view is hidden.
        assertEquals(View.GONE, coupons.findViewById(R.id.tv_no_coupon).getVisibility());
        assertEquals("¥8.00", text(rows.getAdapter().getView(2, null, rows), R.id.tv_coupon_money));
        assertEquals("已使用", text(rows.getAdapter().getView(2, null, rows), R.id.tv_coupon_state));
    }

    /** A coupon's price reaching the order screen is OrderScreenTest's; these are the rules around it. */
    @Test
    public void thePriceStopsAtZeroAndNoCouponIsAChoice() throws Exception {
        login("13800000001");
        // The listener is registered before the selection screen opens, so it hears every choice
        // made there.
        ListenerManager.getInstance().register(orderScreen);
        Activity select = open("8.0");
        ListView rows = waitForCoupons(select, 2);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        // The id call comes before the price call, and with the price at 8.0 the coupon brings the
        // amount down to 0.00 and no lower.
        assertEquals(Arrays.asList("id 2", "price 0.00"), told);
        assertEquals("2", UserSession.getLastCouponId());
        // Choosing a coupon also stores its id in the session and closes the screen.
        assertTrue(select.isFinishing());

        told.clear();
        open("8.0").findViewById(R.id.tv_no_coupon).performClick();
        // Choosing no coupon sends an empty id and the no-coupon label in place of a price, and
        // clears the stored id to "".
        assertEquals(Arrays.asList("id ", "price 不使用优惠券"), told);
        assertEquals("", UserSession.getLastCouponId());
    }

    /** As the order screen opens it. */
    private static Activity open(String price) {
        // Passes the order id and the current price as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponSelectActivity.class)
                .putExtra("orderId", "1003").putExtra("strActualPayPrice", price);
        return Robolectric.buildActivity(CouponSelectActivity.class, intent).setup().get();
    }

    private static ListView waitForCoupons(Activity activity, int count) throws Exception {
        // The list is looked up once and only its count is polled.
        ListView rows = (ListView) activity.findViewById(R.id.lv_coupon);
        waitFor(() -> rows.getCount() == count);
        return rows;
    }
}
