package com.dalribex.template.model;

import com.dalribex.template.bean.AdveriseBean;
import com.dalribex.template.bean.CanRentCarsBean;
import com.dalribex.template.bean.FindParkinglotNewBean;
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

    private static RequestMap signed(String path, String... keyValues) {
        RequestMap map = new RequestMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        map.put("token", TokenUtils.getToken(path, map));
        return map;
    }

    @Test
    public void theCityOfAPointAndItsOutletsAndFreeCarsNearestFirst() throws Exception {
        new GpsModel(replies, signed("/city/gpsCity", "lat", "31.2304", "lng", "121.4737"), 65568);
        GpsCityBean city = replies.await(65568);
        assertEquals("1", city.getData().getId());
        assertEquals("上海市", city.getData().getShowname());
        new GpsModel(replies, signed("/city/gpsCity", "lat", "39.9", "lng", "116.4"), 65568);
        assertEquals("10006", replies.<GpsCityBean>await(65568).getCode());

        RequestMap lots = new RequestMap();
        lots.put("cityId", "1");
        lots.put("isCoords", "2");
        new FindParkinglotNewModel(replies, lots, 1);
        assertEquals(3, replies.<FindParkinglotNewBean>await(1).getData().size());

        server.state().car("1").status = "rented";
        new GetCanRentCarsModel(replies, signed("/vehicle/canRentCarsNew", "cityId", "1", "latitude", "31.2196", "longitude", "121.4741"), 17);
        List<CanRentCarsBean.DataBean> cars = replies.<CanRentCarsBean>await(17).getData();
        assertEquals(3, cars.size());
        assertEquals("4", cars.get(0).getId());
        assertEquals("3", cars.get(0).getBranchId());
    }

    @Test
    public void theThreeOutletsNearestAPickedPlaceWithTheirFreeCars() throws Exception {
        server.state().car("2").status = "rented";
        new GetRecomondCarListModel(replies, signed("/carRental/findParksByLnglat", "cityId", "1", "lat", "31.238", "lng", "121.482", "num", "3"), 65555);
        List<OpenParkBean.DataBean> parks = replies.<OpenParkBean>await(65555).getData();
        assertEquals(3, parks.size());
        assertEquals("南京东路网点", parks.get(0).getName());
        assertEquals("1", parks.get(0).getVehicleNum());
        assertEquals("1", parks.get(1).getId());
        assertEquals("1", parks.get(1).getVehicleNum());
        new GetRecomondCarListModel(replies, signed("/carRental/findParksByLnglat", "cityId", "9", "lat", "31.238", "lng", "121.482", "num", "3"), 65555);
        assertEquals("10006", replies.<OpenParkBean>await(65555).getCode());
    }

    @Test
    public void theCustomersOrdersAndThoseInProgress() throws Exception {
        login("13800000002");
        server.state().orders.add(order("2001", "50", 1000));
        server.state().orders.add(order("2002", "10", 2000));
        server.state().orders.add(order("2003", "40", 3000));
        RequestMap open = signed("/order/getOrderList", "customerId", UserSession.getCustomerId());
        open.put("orderStatus", "1");
        new OrderModel(replies, open, 5);
        List<OrderBean.DataEntity.ListEntity> list = replies.<OrderBean>await(5).getData().getList();
        assertEquals(1, list.size());
        assertEquals("2002", list.get(0).getId());
        assertEquals("10", list.get(0).getOrderstatus());
        new OrderModel(replies, signed("/order/getOrderList", "customerId", UserSession.getCustomerId()), 5);
        list = replies.<OrderBean>await(5).getData().getList();
        assertEquals("2003", list.get(0).getId());
        assertEquals("2001", list.get(list.size() - 1).getId());
    }

    @Test
    public void theCompanyFlagAndTheAds() throws Exception {
        server.state().customerByUserId("1").isCompany = "1";
        server.state().customerByUserId("1").companyName = "示例公司";
        new IsCompanyModel(replies, signed("/customer/isCompanyCustomer", "id", "1"), 18);
        IsCompanyBean company = replies.await(18);
        assertEquals("1", company.getData().getIsCompanyCustomer());
        assertEquals("示例公司", company.getData().getCompanyName());
        new AdveriseModel(replies, signed("/advertisement/advertisementList", "imagesType", "2"), 16);
        assertEquals("images/ad_1.png", replies.<AdveriseBean>await(16).getData().getList().get(0).getAndroidImgUrl());
    }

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
