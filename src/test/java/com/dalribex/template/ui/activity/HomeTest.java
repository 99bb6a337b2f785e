/*
 * Tests LauncherActivity's first start and the home screen against the server, with both location
 * permissions granted before each test. Most tests open the home screen and wait for its outlet
 * markers, then act through map status changes, marker taps, clicks or edits to server state. They
 * read results from markers, the car panel, dialogs, popups or the next started activity. home and
 * mapView are set when the home screen is built and read by the marker and panel helpers, so the
 * screen must be built before those helpers are used.
 */
package com.dalribex.template.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalribex.template.R;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.guide.GuideActivity;
import com.dalribex.template.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import commonlibrary.event.EventBus;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the home screen's jobs, against the stand-in server, at its location setting. */
public class HomeTest extends ServerTest {
    private MainActivity2 home;
    private MapView mapView;

    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The home screen once the outlets around the location are on the map. */
    private MainActivity2 home() throws Exception {
        home = Robolectric.buildActivity(MainActivity2.class).setup().get();
        mapView = (MapView) home.findViewById(R.id.map_view);
        // At the starting zoom the outlets show as markers carrying branchId, and three must be on
        // the map before a test goes on.
        waitFor(() -> markers("branchId").size() == 3);
        return home;
    }

    /** The markers that carry this key (carId: cars, branchId: outlets and cars on the overview). */
    private List<Marker> markers(String key) {
        List<Marker> found = new ArrayList<>();
        BaiduMap map = mapView.getMap();
        // Bounds spanning every latitude and longitude, so the query returns every marker on the
        // map.
        for (Marker marker : map.getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build())) {
            // Markers without extras, or whose extras lack this key, are left out.
            if (marker.getExtraInfo() != null && marker.getExtraInfo().getString(key) != null) {
                found.add(marker);
            }
        }
        return found;
    }

    private void tap(Marker marker) {
        // Projects the marker's position to the screen point the touch is sent to.
        Point at = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap rather than a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    /** The plate of the first car in the car panel, once it shows. */
    private String panelPlate() throws Exception {
        // findViewById returns null until the panel's layout is added, so the wait needs both the
        // sliding layout shown and the plate view present.
        waitFor(() -> home.slidingLayout.isShown() && home.findViewById(R.id.tv_car_model) != null);
        return ((TextView) home.findViewById(R.id.tv_car_model)).getText().toString();
    }

    /** The title bar's head button: the toolbar's navigation button. */
    private View headButton() {
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton
                    && ((ImageButton) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon()) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no head button");
    }

    private String next(Activity from) {
        // Consumes the next started intent, so repeated calls see each started screen in turn. It
        // throws if nothing was started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aNewUserGoesThroughTheGuideToTheHomeScreenAndStraightThereAfter() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        waitFor(() -> true);
        assertEquals(guide.getResources().getColor(R.color.main_color),
                ((GradientDrawable) guide.findViewById(R.id.iv_circle_three).getBackground()).getColor().getDefaultColor());
        guide.findViewById(R.id.btn_go_in).performClick();
        assertEquals(MainActivity2.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
        // A second launcher, built after the guide was passed, starts MainActivity2 directly.
        assertEquals(MainActivity2.class.getName(), next(Robolectric.buildActivity(LauncherActivity.class).setup().get()));
    }

    @Test
    public void outletsAtOverviewCarsCloserInAndATappedCarLeadsThePanel() throws Exception {
        home();
        // The starting zoom shows only outlets, with no car markers.
        assertTrue(markers("carId").isEmpty());
        // At zoom 18 the four car markers take the outlets' place and carry branchId too, so both
        // key lookups give the same list.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18f).build()));
        waitFor(() -> markers("carId").size() == 4);
        assertEquals(markers("carId"), markers("branchId"));
        for (Marker marker : markers("carId")) {
            // Only car 1's marker is tapped, so car 1's plate must lead the panel.
            if ("1".equals(marker.getExtraInfo().getString("carId"))) {
                tap(marker);
            }
        }
        assertEquals("沪A10001", panelPlate());
        home.findViewById(R.id.iv_close_map).performClick();
        // Closing the panel hides the sliding layout and shows the toolbar again.
        assertTrue(!home.slidingLayout.isShown() && home.findViewById(R.id.toolbar).isShown());
    }

    @Test
    public void refreshReloadsTheCarsAndLocateMeGoesBackToTheFix() throws Exception {
        home();
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18f).build()));
        waitFor(() -> markers("carId").size() == 4);
        // Car 4, marked rented on the server, drops out after the refresh, leaving three car
        // markers.
        server.state().car("4").status = "rented";
        home.findViewById(R.id.btn_refresh_loc_data).performClick();
        waitFor(() -> markers("carId").size() == 3);
        // Moves the map away from the fix so locate-me has somewhere to return from.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(31.3, 121.6)).build()));
        home.findViewById(R.id.btn_show_location).performClick();
        // One second of looper time runs the delayed work started by the locate-me click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The map must be back at the fix's latitude, 31.2304, at zoom 15.
        assertEquals(31.2304, mapView.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(15f, mapView.getMap().getMapStatus().zoom, 0);
    }

    @Test
    public void aPickedPlaceShowsItsThreeNearestOutletsAndOneOpensItsCars() throws Exception {
        login("13800000001");
        home().findViewById(R.id.rl_adress).performClick();
        // The picker is built from the intent the address click started, so it receives whatever
        // extras home put on it.
        CityCarParkActivity picker = Robolectric.buildActivity(CityCarParkActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView places = (ListView) picker.findViewById(R.id.lv_city_park);
        // Three places before searching. Typing the search text narrows the list to one.
        assertEquals(3, places.getAdapter().getCount());
        ((EditText) picker.findViewById(R.id.et_search_park)).setText("南京");
        assertEquals(1, places.getAdapter().getCount());
        // Picking the place finishes the picker. Home then lists three outlets for it, with the
        // place's address in the bar.
        shadowOf(places).performItemClick(0);
        assertTrue(picker.isFinishing());
        final ListView nearby = (ListView) home.findViewById(R.id.lv_city_car_park);
        waitFor(() -> nearby.getAdapter() != null && nearby.isShown());
        assertEquals(3, nearby.getAdapter().getCount());
        assertEquals("上海市黄浦区南京东路300号", ((TextView) home.findViewById(R.id.tv_adress_location)).getText().toString());
        assertEquals("南京东路网点", ((OpenParkBean.DataBean) nearby.getAdapter().getItem(0)).getName());
        // Tapping the first outlet opens the car panel on that outlet's car.
        shadowOf(nearby).performItemClick(0);
        assertEquals("沪A10003", panelPlate());
    }

    @Test
    public void anOrderInProgressSendsTheCustomerToItsScreen() throws Exception {
        login("13800000001");
        // book() records order 9001 for car 1 with status 0 before the home screen starts. The
        // screen then finishes and starts UnlockActivity.
        book();
        home = Robolectric.buildActivity(MainActivity2.class).setup().get();
        waitFor(() -> home.isFinishing());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void theHeadButtonSendsALoggedOutUserToLogin() throws Exception {
        home();
        // The user is logged out here, yet the head button shows and leads to login.
        assertTrue(headButton().isShown());
        headButton().performClick();
        assertEquals(LoginNewActivity.class.getName(), next(home));
    }

    @Test
    public void theDrawerShowsTheMemberAndOpensEachEntry() throws Exception {
        login("13800000001");
        home();
        headButton().performClick();
        // One second of looper time lets the drawer's opening run before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drawer slides open as the screen is drawn.
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        assertTrue(((DrawerLayout) home.findViewById(R.id.id_drawer_layout)).isDrawerVisible(GravityCompat.START));
        // The mobile number appears with its middle digits masked once the member info reply
        // arrives.
        waitFor(() -> "138****0001".equals(((TextView) home.findViewById(R.id.tv_member_management_nickname)).getText().toString()));
        assertEquals("会员", ((TextView) home.findViewById(R.id.txt_user_type)).getText().toString());
        // The unread icon starts visible. Posting the string "0" on the event bus hides it.
        assertEquals(View.VISIBLE, home.unreadIcon.getVisibility());
        EventBus.getDefault().post("0");
        assertEquals(View.INVISIBLE, home.unreadIcon.getVisibility());
        // entries and screens are paired by index: each click must start the screen at the same
        // position.
        int[] entries = {R.id.ll_member_management_account_new, R.id.ll_member_management_coupon, R.id.ll_order,
                R.id.iv_member_management_portrait, R.id.ll_member_management_websiteletter, R.id.ll_user_setting,
                R.id.ll_userinfo_zhinan, R.id.ll_invisting_friends};
        Class<?>[] screens = {MyWalletActivity.class, CouponActivity.class, OrderListActivity.class, UserInfoActivity.class,
                WebsiteLetterActivity.class, SettingActivity.class, CustomerGuideActivity.class, InviteFriendsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(home));
        }
        // The hotline comes from the client settings that the home screen asks for at its start.
        assertEquals("400-800-8000", text(home, R.id.txt_one_user_call));
        // Clicking the hotline opens a confirm dialog. Its positive button starts a tel: intent.
        home.findViewById(R.id.txt_one_user_call).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("拨打客服热线 : 400-800-8000", text(call.getWindow().getDecorView(), R.id.tv_message));
        call.findViewById(R.id.btn_positive).performClick();
        assertEquals("tel:400-800-8000", shadowOf(home).getNextStartedActivity().getDataString());
        // The activities icon opens a sheet whose second item dials the same hotline.
        home.findViewById(R.id.iv_activities).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("呼叫在线客服：400-800-8000", text(sheet.getWindow().getDecorView(), R.id.second_item));
        sheet.findViewById(R.id.second_item).performClick();
        assertEquals("tel:400-800-8000", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void promotionsOpenTheAds() throws Exception {
        home();
        // The ad dialog opens by itself at start. It is dismissed and waited out so that the gift
        // click below is what brings it back.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("AdversimentDialog") != null);
        ((android.support.v4.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("AdversimentDialog")).dismiss();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("AdversimentDialog") == null);
        home.giftLayout.performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("AdversimentDialog") != null);
    }

    @Test
    public void theDepositPopupShowsTheAmountAndAlipayAnswersUnpaid() throws Exception {
        // Approval is set on the server before login, since login copies identityapprove into
        // UserSession.
        server.state().customerByUserId("2").identityapprove = "1";
        State.Customer customer = login("13800000002");
        home();
        // The certification banner shows only after the member's replies arrive.
        waitFor(() -> home.certificationBanner.isShown());
        home.certificationBanner.performClick();
        // The banner click opens a PopupWindow, taken as the application shadow's latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        View content = popup.getContentView();
        assertEquals("500.00", ((TextView) content.findViewById(R.id.count_pay_pop)).getText().toString());
        content.findViewById(R.id.rl_ali_pay).performClick();
        // Paying through the Alipay row ends in the failure toast, and the customer stays at
        // member type 0.
        content.findViewById(R.id.tv_pay_boud).performClick();
        waitFor(() -> "付款失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, customer.memberType);
    }

    @Test
    public void theOrderListShowsEachOrdersStatusAndOpensItsScreen() throws Exception {
        State.Customer customer = login("13800000002");
        String[] statuses = {"50", "10", "0"};
        // Adds three orders for customer 2 with ids 4000 to 4002, statuses 50, 10 and 0, and
        // createTime 0, 1 and 2.
        for (int i = 0; i < statuses.length; i++) {
            State.Order order = new State.Order();
            order.id = "400" + i;
            order.customerId = customer.id;
            order.vehicleId = "1";
            order.status = statuses[i];
            order.createTime = i;
            server.state().orders.add(order);
        }
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final ListView orders = (ListView) list.findViewById(R.id.lv_order);
        // Waits until the adapter holds all three orders from the server.
        waitFor(() -> orders.getAdapter().getCount() == 3);
        // populateItems creates the list's child views, which getChildAt needs because the screen
        // is never drawn.
        shadowOf(orders).populateItems();
        // Rows are read by position, so these checks also fix the order in which the list shows
        // the orders.
        assertEquals("待取车", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("已完成", ((TextView) orders.getChildAt(2).findViewById(R.id.tv_order_status)).getText().toString());
        // Rows 1 and 2 lead to different detail screens.
        shadowOf(orders).performItemClick(1);
        assertEquals(OrderDetailActivity1.class.getName(), next(list));
        shadowOf(orders).performItemClick(2);
        assertEquals(OrderDetailNewActivity.class.getName(), next(list));
    }
}
