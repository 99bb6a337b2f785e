package com.dalribex.template.model;

import com.dalribex.template.bean.GpsCityBean;
import com.dalribex.template.bean.IsCompanyBean;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.utils.TokenUtils;

import org.junit.Test;

import java.util.List;

import commonlibrary.volley.RequestMap;
import standin.State;

import static org.junit.Assert.assertEquals;

/** The home screen's calls, sent as MainActivity2 sends them, against the stand-in server. */
public class HomeModelsTest extends ServerTest {

    private final ModelsTest.Replies replies = new ModelsTest.Replies();

    /**
     * keyValues alternates key and value, so an odd count throws ArrayIndexOutOfBoundsException at
     * the last key. The token is put last, so it covers only the pairs before it.
     */
    private static RequestMap signed(String path, String... keyValues) {
        RequestMap map = new RequestMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        map.put("token", TokenUtils.getToken(path, map));
        return map;
    }

    /** The city, outlets and free cars around the fix are HomeTest's; a point elsewhere has no served city. */
    @Test
    public void aPointOutsideTheServedCitiesHasNoCity() throws Exception {
        // This point is outside every served city, and the reply must carry code 10006 rather than
        // a city.
        new GpsModel(replies, signed("/city/gpsCity", "lat", "39.9", "lng", "116.4"), 65568);
        assertEquals("10006", replies.<GpsCityBean>await(65568).getCode());
    }

    /** The three outlets of a picked place are HomeTest's; these are their counts of free cars. */
    @Test
    public void theOutletsNearestAPickedPlaceCountOnlyFreeCars() throws Exception {
        // Car 2 is marked rented before the call, so it must not be counted among the free cars in
        // the outlet counts checked below.
        server.state().car("2").status = "rented";
        new GetRecomondCarListModel(replies, signed("/carRental/findParksByLnglat", "cityId", "1", "lat", "31.238", "lng", "121.482", "num", "3"), 65555);
        List<OpenParkBean.DataBean> parks = replies.<OpenParkBean>await(65555).getData();
        assertEquals("1", parks.get(0).getVehicleNum());
        assertEquals("1", parks.get(1).getId());
        assertEquals("1", parks.get(1).getVehicleNum());
        // The same request for cityId 9, a city the server does not serve, must answer 10006
        // instead of outlets.
        new GetRecomondCarListModel(replies, signed("/carRental/findParksByLnglat", "cityId", "9", "lat", "31.238", "lng", "121.482", "num", "3"), 65555);
        assertEquals("10006", replies.<OpenParkBean>await(65555).getCode());
    }

    /** The order list and the jump to an order in progress are HomeTest's; an order in use counts as in progress. */
    @Test
    public void anOrderInUseIsInProgressAndEndedOnesAreNot() throws Exception {
        login("13800000002");
        // Three orders with statuses 50, 10 and 40. Asking for orderStatus 1 returns only 2002,
        // whose status is 10, so orders with 50 and 40 are left out.
        server.state().orders.add(order("2001", "50", 1000));
        server.state().orders.add(order("2002", "10", 2000));
        server.state().orders.add(order("2003", "40", 3000));
        RequestMap open = signed("/order/getOrderList", "customerId", UserSession.getCustomerId());
        // orderStatus is put after the token, so the token does not cover it.
        open.put("orderStatus", "1");
        new OrderModel(replies, open, 5);
        List<OrderBean.DataEntity.ListEntity> list = replies.<OrderBean>await(5).getData().getList();
        assertEquals(1, list.size());
        assertEquals("2002", list.get(0).getId());
        assertEquals("10", list.get(0).getOrderstatus());
    }

    @Test
    public void theCompanyFlag() throws Exception {
        // The customer of user 1 is made a company before the call, and the reply must carry back
        // both the flag and the name.
        server.state().customerByUserId("1").isCompany = "1";
        server.state().customerByUserId("1").companyName = "示例公司";
        new IsCompanyModel(replies, signed("/customer/isCompanyCustomer", "id", "1"), 18);
        IsCompanyBean company = replies.await(18);
        assertEquals("1", company.getData().getIsCompanyCustomer());
        assertEquals("示例公司", company.getData().getCompanyName());
    }

    /**
     * Every order built here belongs to customer 2 and vehicle 1. The orders differ only in id,
     * status and createTime.
     */
    private static State.Order order(String id, String status, long createTime) {
        State.Order order = new State.Order();
        order.id = id;
        order.customerId = "2";
        order.vehicleId = "1";
        order.status = status;
        order.createTime = createTime;
        return order;
    }
}
