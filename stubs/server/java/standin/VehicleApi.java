package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /vehicle/*: the cars.
 */
public class VehicleApi implements Api {

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/vehicle/oneKeyRentNew", this::oneKeyRentNew);
    }

    /**
     * The free cars of the city (of one outlet when branchId is given), nearest first when a
     * position is given. 10006: a city without service.
     */
    Object oneKeyRentNew(Call call) {
        List<State.Car> found = HomeApi.freeCars(call.state, HomeApi.cityOf(call, "cityId"), call.optional("branchId"));
        HomeApi.sortByDistance(call, "latitude", "longitude", found);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isCanOrder", found.isEmpty() ? "0" : "1");
        data.put("list", carList(call.state, found));
        return Reply.ok(data);
    }

    /** Cars as the app's GetCanCarListBean.ListBean: the car with its outlet and insurances. */
    static JsonArray carList(State state, List<State.Car> cars) {
        Gson gson = new Gson();
        JsonArray list = new JsonArray();
        for (State.Car car : cars) {
            State.Park park = state.park(car.parkId);
            JsonObject item = gson.toJsonTree(car).getAsJsonObject();
            item.addProperty("carAddress", park.address);
            item.addProperty("branchAddress", park.name);
            item.add("insuranceList", gson.toJsonTree(state.insurances));
            item.add("serviceList", gson.toJsonTree(state.services));
            list.add(item);
        }
        return list;
    }

    static boolean servesCity(State state, String cityId) {
        for (State.City city : state.cities) {
            if (city.id.equals(cityId)) {
                return true;
            }
        }
        return false;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
