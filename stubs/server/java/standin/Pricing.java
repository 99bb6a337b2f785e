package standin;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The price of a trip from the car's rules (part of the stand-in backend). Time is charged per
 * whole minute (one at least), at the discounted rate where the car has one (discountMinutePrice, else
 * minutePrice); the minutes of each day stretch (nightEnd to nightStart) are capped at the day cap
 * (dayRentPrice, else fullDayMoney) and those of each night stretch at the night cap
 * (nightRentPrice, else nightMoney). Kilometres are charged at discountKmsPrice (else kmsPrice).
 * Driving (time and kilometres) costs at least the car's minimum consumption (minConsumptionType
 * other than "0"); the chosen insurances and services are added once. The list prices (no
 * discount) give the discounts. Times are those of Shanghai.
 */
public class Pricing {

    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    /**
     * Ends the trip of the order at the time given: sets its minutes, kilometres and price. The
     * holding time charged before the unlock (from the end of the free time) is part of its time
     * fee, outside the minimum consumption.
     */
    static void priceTrip(State state, State.Order order, State.Car car, long end) {
        order.ordertime = minutes(order.chargingstartdate, end);
        order.mileage = (int) Math.round(car.odometer - order.startOdometer);
        double holding = holdingFee(state, order, car, order.chargingstartdate);
        double timeFee = timeFee(car, order.chargingstartdate, end, true);
        double listTimeFee = timeFee(car, order.chargingstartdate, end, false);
        double kmFee = order.mileage * rate(car.discountKmsPrice, car.kmsPrice);
        double listKmFee = order.mileage * number(car.kmsPrice);
        order.ordertimeprice = round(holding + timeFee);
        order.mileageCost = round(kmFee);
        order.discountminmoney = round(listTimeFee - timeFee);
        order.discountmileagemoney = round(listKmFee - kmFee);
        order.minConsumption = "0".equals(car.minConsumptionType) ? 0 : number(car.minConsumption);
        order.insuranceMoney = round(insurance(state, order.compulsoryInsuranceIds) + insurance(state, order.serviceInsuranceIds));
        setPrice(order, holding + Math.max(timeFee + kmFee, order.minConsumption));
    }

    /**
     * The charged holding time of a booked order until the time given: from the end of its free
     * time to that time, at most to the end of its charged time (time only, no minimum).
     */
    static double holdingFee(State state, State.Order order, State.Car car, long until) {
        return timeFee(car, TripApi.freeEnd(state, order), Math.min(until, TripApi.chargeEnd(state, order)), true);
    }

    /** The price of holding a booked car until the time given (holdingFee). */
    static void priceHolding(State state, State.Order order, State.Car car, long until) {
        order.ordertimeprice = round(holdingFee(state, order, car, until));
        setPrice(order, order.ordertimeprice);
    }

    private static void setPrice(State.Order order, double drive) {
        order.orderprice = round(drive + order.insuranceMoney);
        order.ordercostprice = order.orderprice;
    }

    /** The time fee from start to end: per started minute, each day and night stretch capped. */
    static double timeFee(State.Car car, long start, long end, boolean discounted) {
        double perMinute = discounted ? rate(car.discountMinutePrice, car.minutePrice) : number(car.minutePrice);
        double dayCap = discounted ? rate(car.dayRentPrice, car.fullDayMoney) : number(car.fullDayMoney);
        double nightCap = discounted ? rate(car.nightRentPrice, car.nightMoney) : number(car.nightMoney);
        int nightStart = hour(car.nightStratTime);
        int nightEnd = hour(car.nightEndTime);
        Map<String, Integer> stretches = new LinkedHashMap<>();
        Calendar time = Calendar.getInstance(ZONE);
        for (int i = 0; i < minutes(start, end); i++) {
            time.setTimeInMillis(start + i * 60000L);
            int hour = time.get(Calendar.HOUR_OF_DAY);
            boolean night = nightStart > nightEnd ? hour >= nightStart || hour < nightEnd
                    : hour >= nightStart && hour < nightEnd;
            if (night && hour < nightEnd) {
                time.add(Calendar.DAY_OF_MONTH, -1);
            }
            String key = (night ? "N" : "D") + time.get(Calendar.YEAR) + "-" + time.get(Calendar.DAY_OF_YEAR);
            stretches.put(key, stretches.containsKey(key) ? stretches.get(key) + 1 : 1);
        }
        double fee = 0;
        for (Map.Entry<String, Integer> stretch : stretches.entrySet()) {
            double cap = stretch.getKey().startsWith("N") ? nightCap : dayCap;
            double stretchFee = stretch.getValue() * perMinute;
            fee += cap > 0 ? Math.min(stretchFee, cap) : stretchFee;
        }
        return fee;
    }

    /** Whole minutes from start to end, one at least. */
    static int minutes(long start, long end) {
        return end <= start ? 0 : (int) Math.max(1, (end - start) / 60000);
    }

    static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    private static double insurance(State state, String ids) {
        double money = 0;
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            for (State.Insurance insurance : state.insurances) {
                money += insurance.id.equals(id) ? number(insurance.insuranceMoney) : 0;
            }
            for (State.Insurance service : state.services) {
                money += service.id.equals(id) ? number(service.insuranceMoney) : 0;
            }
        }
        return money;
    }

    /** The discounted value where there is one, else the list value. */
    private static double rate(String discounted, String list) {
        return number(discounted) > 0 ? number(discounted) : number(list);
    }

    private static double number(String text) {
        return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
    }

    /** "22:00" or "22" gives 22. */
    private static int hour(String text) {
        return Integer.parseInt(text.trim().split(":")[0]);
    }
}
