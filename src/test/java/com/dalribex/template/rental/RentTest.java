/*
 * Drives the rental panel that the home screen's one-key rent opens over the map, using the
 * server's data. openPanel grants location, starts MainActivity2, clicks the rent button once it
 * shows, and waits for TimeHomeRentalDialogFragment to fill the map container. Each test edits
 * cars, customers or insurances in server.state() before opening the panel or between clicks. It
 * then checks the panel's text, the dialogs a refused rental raises, the next started screen, and
 * the orders and car statuses the server recorded.
 */
package com.dalribex.template.rental;

import android.Manifest;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalribex.template.R;
import com.dalribex.template.fragment.TimeHomeRentalDialogFragment;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.ui.activity.AccountActivity;
import com.dalribex.template.ui.activity.MainActivity2;
import com.dalribex.template.ui.activity.UnlockActivity;
import com.dalribex.template.ui.activity.UserInfoActivity;
import com.dalribex.template.widget.viewpager.RollPagerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The car panel over the home map: its cars and services, and renting one. */
public class RentTest extends ServerTest {

    /**
     * Set only by openPanel. panel() and nextScreen() dereference it, so calling either before
     * openPanel throws a NullPointerException.
     */
    private MainActivity2 home;

    /** The home screen with a fix; its one-key rent shows the nearest free cars in the panel. */
    private View openPanel() throws Exception {
        // Granted before setupActivity creates the activity, so the screen already holds both
        // location permissions while it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        home = Robolectric.setupActivity(MainActivity2.class);
        // The click waits until the rent button is shown. waitFor also lets every request sent so
        // far get its reply first.
        waitFor(() -> home.findViewById(R.id.tv_rental_car).isShown());
        home.findViewById(R.id.tv_rental_car).performClick();
        // panel() is null while the map container holds another fragment or none, so this one wait
        // covers both the fragment swap and the creation of its view.
        waitFor(() -> panel() != null && panel().getView() != null);
        return panel().getView();
    }

    private Fragment panel() {
        Fragment panel = home.getSupportFragmentManager().findFragmentById(R.id.fl_content_map);
        // Any other fragment in fl_content_map counts as no panel.
        return panel instanceof TimeHomeRentalDialogFragment ? panel : null;
    }

    private String nextScreen() throws Exception {
        // peek leaves the intent queued so the wait can poll it. getNextStartedActivity then
        // removes it, so a later call sees the screen started after this one.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rentTheNearestCarWithAnOptionalService() throws Exception {
        login("13800000001");
        // Car 1, the panel's second, has no full-day price; car 2 has a discounted one.
        server.state().car("1").dayRentPrice = "0";
        server.state().car("1").fullDayMoney = "0";
        View panel = openPanel();
        // The panel's first page is car 2, so the outlet, minute price, plate and night window
        // checked here all belong to that car.
        assertEquals("人民广场网点", text(panel, R.id.tv_car_location));
        assertEquals("¥0.25/分钟", text(panel, R.id.discountMinutePrice));
        assertEquals("沪A10002", text(panel, R.id.tv_car_model));
        assertEquals("包夜(22:00-次日7:00)", text(panel, R.id.nightStratTime_nightEndTime));
        ViewPager cars = ((RollPagerView) panel.findViewById(R.id.view_pager_time)).getViewPager();
        // Page 1 is car 1, whose zeroed full-day price hides the day-rent row. Going back to page
        // 0 shows the row again for car 2.
        cars.setCurrentItem(1);
        assertEquals(View.GONE, panel.findViewById(R.id.dayRentPrice).getVisibility());
        cars.setCurrentItem(0);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.dayRentPrice).getVisibility());
        RecyclerView services = (RecyclerView) panel.findViewById(R.id.rv_insurance);
        // Measured and laid out by hand because nothing draws the list here, and getChildAt
        // returns null until rows are laid out. A 1000 by 1000 area is room for at least the two
        // rows used.
        services.measure(0, 0);
        services.layout(0, 0, 1000, 1000);
        // Selects the second service row. The order checked below must then list service id 2 next
        // to compulsory insurance 1.
        services.getChildAt(1).performClick();

        panel.findViewById(R.id.layout_rental).performClick();
        assertEquals(UnlockActivity.class.getName(), nextScreen());
        // Orders are appended, so the last one in the list is the order this rental created.
        State.Order order = server.state().orders.get(server.state().orders.size() - 1);
        assertEquals("2", order.vehicleId);
        assertEquals("1", order.compulsoryInsuranceIds);
        // Commas are removed before comparing, so the single id 2 passes however separators are
        // placed around it.
        assertEquals("2", order.serviceInsuranceIds.replace(",", ""));
        assertEquals("rented", server.state().car("2").status);
    }

    @Test
    public void aCarWithoutRangeOrInsuranceListIsShown() throws Exception {
        login("13800000001");
        // Car 2 gets an empty range and the insurance list is removed entirely. The panel must
        // still open and show car 2's plate.
        server.state().car("2").carLife = "";
        server.state().insurances = null;
        View panel = openPanel();
        assertEquals("沪A10002", text(panel, R.id.tv_car_model));
    }

    @Test
    public void refusalsLeadToTheProfileOrTheWallet() throws Exception {
        State.Customer customer = login("13800000002");
        View panel = openPanel();
        panel.findViewById(R.id.layout_rental).performClick();
        // The refusal dialog appears only after the server's reply, so the wait polls until the
        // newest dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用车前请先完成实名认证并交纳保证金", text(dialog.getWindow().getDecorView(), R.id.tv_message));
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextScreen());

        // login returned the server's own customer object, so these edits reach the server's
        // answer to the next rent request.
        customer.identityapprove = "1";
        customer.memberType = 1;
        server.state().car("2").minConsumptionType = "2";
        server.state().car("2").minConsumption = "30";
        SystemClock.sleep(1100);
        panel.findViewById(R.id.layout_rental).performClick();
        // The new dialog must be a different object from the first. Otherwise the first dialog, if
        // still showing, would end the wait at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertEquals("您的账户余额不足，请先充值", text(recharge.getWindow().getDecorView(), R.id.tv_content));
        recharge.findViewById(R.id.btn_left).performClick();
        assertEquals(AccountActivity.class.getName(), nextScreen());
        // The car is still free, so the refused rental booked nothing on the server.
        assertEquals("free", server.state().car("2").status);
    }
}
