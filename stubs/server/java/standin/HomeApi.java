package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen's paths: the city of a point, the city's outlets and free cars, the outlets
 * nearest a point, the ads, the company flag and the customer's orders. Distances are
 * great-circle metres (VehicleApi.distance).
 */
public class HomeApi implements Api {

    /** A point belongs to the nearest served city within this many metres. */
    static final double CITY_RADIUS = 50000;

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/city/gpsCity", this::gpsCity);
        routes.put("/advertisement/advertisementList", this::advertisementList);
        routes.put("/vehicle/canRentCarsNew", this::canRentCarsNew);
        routes.put("/carRental/findParksByLnglat", this::findParksByLnglat);
        routes.put("/customer/isCompanyCustomer", this::isCompanyCustomer);
        routes.put("/parkinglot/findParkinglotNew", this::findParkinglotNew);
        routes.put("/order/getOrderList", this::getOrderList);
    }

    /** The served city nearest the point (lat, lng); 10006 when none is within CITY_RADIUS. */
    Object gpsCity(Call call) {
        call.checkToken();
        double lat = Double.parseDouble(call.param("lat"));
        double lng = Double.parseDouble(call.param("lng"));
        State.City found = null;
        for (State.City city : call.state.cities) {
            double d = VehicleApi.distance(lat, lng, city.latitude, city.longitude);
            if (d <= CITY_RADIUS && (found == null || d < VehicleApi.distance(lat, lng, found.latitude, found.longitude))) {
                found = city;
            }
        }
        if (found == null) {
            throw new Reply.Failure("10006", "当前城市暂未开通服务");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", found.id);
        data.put("showname", found.name);
        return Reply.ok(data);
    }

    Object advertisementList(Call call) {
        call.checkToken();
        return Reply.ok(Collections.singletonMap("list", call.state.advertisements));
    }

    /** The city's free cars on the map, nearest first when a position is given. */
    Object canRentCarsNew(Call call) {
        call.checkToken();
        List<State.Car> cars = freeCars(call.state, cityOf(call, "cityId"), null);
        sortByDistance(call, "latitude", "longitude", cars);
        List<Map<String, Object>> data = new ArrayList<>();
        for (State.Car car : cars) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", car.id);
            item.put("branchId", car.parkId);
            item.put("latitude", String.valueOf(car.latitude));
            item.put("longitude", String.valueOf(car.longitude));
            data.add(item);
        }
        return Reply.ok(data);
    }

    /** The num outlets of the city nearest the point, with their free cars counted. */
    Object findParksByLnglat(Call call) {
        call.checkToken();
        String cityId = cityOf(call, "cityId");
        List<State.Park> parks = parks(call.state, cityId);
        sortByDistance(call, "lat", "lng", parks);
        int num = Integer.parseInt(call.param("num"));
        List<Map<String, Object>> data = new ArrayList<>();
        for (State.Park park : parks.subList(0, Math.min(num, parks.size()))) {
            Map<String, Object> item = park(park);
            item.put("vehicleNum", String.valueOf(freeCars(call.state, cityId, park.id).size()));
            data.add(item);
        }
        return Reply.ok(data);
    }

    Object isCompanyCustomer(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("id");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isCompanyCustomer", customer.isCompany);
        data.put("companyName", customer.companyName);
        return Reply.ok(data);
    }

    /** The city's outlets. */
    Object findParkinglotNew(Call call) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (State.Park park : parks(call.state, cityOf(call, "cityId"))) {
            data.add(park(park));
        }
        return Reply.ok(data);
    }

    /** The customer's orders, newest first; orderStatus "1": only those not yet finished. */
    Object getOrderList(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        boolean openOnly = "1".equals(call.optional("orderStatus"));
        List<State.Order> orders = new ArrayList<>();
        for (State.Order order : call.state.orders) {
            if (order.customerId.equals(customer.id) && (!openOnly || order.isOpen())) {
                orders.add(order);
            }
        }
        Collections.sort(orders, new Comparator<State.Order>() {
            @Override
            public int compare(State.Order a, State.Order b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Order order : orders) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", order.id);
            item.put("orderstatus", order.status);
            list.add(item);
        }
        return Reply.ok(Collections.singletonMap("list", list));
    }

    static String cityOf(Call call, String name) {
        String cityId = call.param(name);
        if (!VehicleApi.servesCity(call.state, cityId)) {
            throw new Reply.Failure("10006", "当前城市暂未开通服务");
        }
        return cityId;
    }

    private static List<State.Park> parks(State state, String cityId) {
        List<State.Park> parks = new ArrayList<>();
        for (State.Park park : state.parks) {
            if (park.cityId.equals(cityId)) {
                parks.add(park);
            }
        }
        return parks;
    }

    /** The free cars of the city, or of one outlet when parkId is given. */
    static List<State.Car> freeCars(State state, String cityId, String parkId) {
        List<State.Car> cars = new ArrayList<>();
        for (State.Car car : state.cars) {
            State.Park park = state.park(car.parkId);
            if (car.status.equals("free") && park.cityId.equals(cityId) && (parkId == null || parkId.equals(park.id))) {
                cars.add(car);
            }
        }
        return cars;
    }

    private static Map<String, Object> park(State.Park park) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", park.id);
        item.put("name", park.name);
        item.put("position", park.address);
        item.put("latitude", String.valueOf(park.latitude));
        item.put("longitude", String.valueOf(park.longitude));
        return item;
    }

    /** Parks or cars nearest the point in the two parameters first; as they are without it. */
    static <T> void sortByDistance(Call call, String latName, String lngName, List<T> places) {
        if (call.optional(latName) == null || call.optional(lngName) == null) {
            return;
        }
        final double lat = Double.parseDouble(call.param(latName));
        final double lng = Double.parseDouble(call.param(lngName));
        Collections.sort(places, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
            }
        });
    }

    private static double distance(double lat, double lng, Object place) {
        if (place instanceof State.Car) {
            return VehicleApi.distance(lat, lng, ((State.Car) place).latitude, ((State.Car) place).longitude);
        }
        return VehicleApi.distance(lat, lng, ((State.Park) place).latitude, ((State.Park) place).longitude);
    }
}
