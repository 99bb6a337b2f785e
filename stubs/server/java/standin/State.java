package standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data, read from standin/data.json (one section per list below). Fields keep the
 * names of the app's beans, so a record can be sent as it is.
 */
public class State {

    public Settings settings;
    public List<City> cities = new ArrayList<>();
    public List<Advertisement> advertisements = new ArrayList<>();
    public List<Park> parks = new ArrayList<>();
    public List<Car> cars = new ArrayList<>();
    public List<Insurance> insurances = new ArrayList<>();
    public List<Insurance> services = new ArrayList<>();
    public List<Customer> customers = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<PreAuth> preAuths = new ArrayList<>();
    public List<FaceTicket> faceTickets = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    /** Uploaded pictures by their path relative to the image base URL. */
    public Map<String, byte[]> uploads = new LinkedHashMap<>();
    public List<SmsCode> smsCodes = new ArrayList<>();
    public List<Payment> payments = new ArrayList<>();
    public List<Invoice> invoices = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Guide> guides = new ArrayList<>();
    /** The logs the debug screen has sent (/ErrorReport.ashx). */
    public List<String> logReports = new ArrayList<>();

    static State load() {
        return new Gson().fromJson(new InputStreamReader(
                State.class.getResourceAsStream("/standin/data.json"), StandardCharsets.UTF_8), State.class);
    }

    /** The customer whose id or mobile is given (the aliyun calls send either as userId). */
    public Customer customerByUserId(String userId) {
        for (Customer customer : customers) {
            if (customer.id.equals(userId) || customer.mobile.equals(userId)) {
                return customer;
            }
        }
        return null;
    }

    /** The code last issued to this phone for this type (LoginApi), or null. */
    public SmsCode smsCode(String phone, String type) {
        for (SmsCode code : smsCodes) {
            if (code.phone.equals(phone) && code.type.equals(type)) {
                return code;
            }
        }
        return null;
    }

    public Park park(String id) {
        for (Park park : parks) {
            if (park.id.equals(id)) {
                return park;
            }
        }
        return null;
    }

    public Car car(String id) {
        for (Car car : cars) {
            if (car.id.equals(id)) {
                return car;
            }
        }
        return null;
    }

    public static class Settings {
        /** The deposit amount. */
        public String deposit;
        public String customerHotline;
        public String cancelOrderCount;
        public String ifApprovePassDeposit;
        public String depositText;
        public String authenDay;
        /** The update: "1" when it must be installed; clientDownUrl "" when none is offered. */
        public String isForced;
        public String clientDownUrl;
        public String inviteTitle;
        public String inviteContent;
        public String inviteLogoImgUrl;
        public String inviteH5Url;
        /** Minutes a booked car waits for free before its holding time is charged. */
        public String unpayTimespan;
        /** Minutes of charged holding time before the booking is cancelled. */
        public String chargingTimespan;
        /** "1": photos of the car before unlocking. */
        public String iftakeImg;
        /** "1": photos of the car after returning it. */
        public String ifreturnImg;
    }

    public static class City {
        public String id;
        public String name;
        public double latitude;
        public double longitude;
    }

    /** A promotion shown on the home screen; the image path is relative to the image base URL. */
    public static class Advertisement {
        public String id;
        public String androidImgUrl;
    }

    /** An outlet (网点) where cars are parked. */
    public static class Park {
        public String id;
        public String cityId;
        public String name;
        public String address;
        public double latitude;
        public double longitude;
        /** Pictures of where to return a car here: one (returnPic) or two (returnImg1, returnImg2). */
        public String returnPic;
        public String returnImg1;
        public String returnImg2;
    }

    /** A car; status "free", or "rented" while an order holds it. */
    public static class Car {
        public String id;
        public String parkId;
        public String status;
        public String carNum;
        public String btMac;
        public double latitude;
        public double longitude;
        public String categoryName;
        public String categoryImg;
        public String carColor;
        public String carLife;
        public String dianliang;
        public String minutePrice;
        public String kmsPrice;
        public String discountMinutePrice;
        public String discountKmsPrice;
        public String dayRentPrice;
        public String nightRentPrice;
        public String nightMoney;
        public String fullDayMoney;
        public String nightStratTime;
        public String nightEndTime;
        public String dayMilesDiscount;
        public String nightMilesDiscount;
        public String minConsumptionType;
        public String minConsumption;
        public String isOpenEvent;
        public String eventName;
        public String pic1;
        public String pic2;
        public String pic3;
        public String vehiclePositionImgUrl;
        /** "2" double flash, "3" horn: how the car answers "find the car". */
        public String speakType;
        /** Kilometres the car has driven; a test drives it by raising this. */
        public double odometer;
    }

    /** An insurance (compulsory) or service (optional) offered with every car. */
    public static class Insurance {
        public String id;
        public String insuranceName;
        public String insuranceMoney;
        public String insuranceType;
        public String chargingMode;
        public String isShowInApp;
        public boolean isMust;
        /** The page that explains it. */
        public String insuranceUrl;
    }

    public static class Customer {
        public String id;
        public String mobile;
        public String username;
        public String name;
        public String gender;
        public String imgpath;
        /** "0" 未认证, "1" 已认证, "2" 未通过, "3" 审核中 */
        public String identityapprove;
        public String isCompany;
        public String companyName;
        /** 0 no deposit, 1 deposit paid (or frozen by pre-authorisation), 2 refund under review, 3 refunding. */
        public int memberType;
        public String remainmoney;
        /** Face login on: "1"/"0". */
        public String faceEnabled;
        /** The code a friend enters when invited. */
        public String invitationcode;
        /** Issued by each login. */
        public String token;
        /** Set by the password reset; never sent back. */
        public transient String password;
        /** Orders cancelled on cancelDay (yyyy-MM-dd). */
        public int cancelCount;
        public String cancelDay;
    }

    /** A message to one customer (站内信); readstatus "0" unread, "1" read. */
    public static class Message {
        public String id;
        public String customerId;
        public String title;
        public String content;
        public String senddate;
        public String readstatus;
    }

    /** A user guide (用户指南): its title and the page it opens. */
    public static class Guide {
        public String title;
        public String url;
    }

    /** status "0" 待取车, "10" 用车中, "20"/"30" 待支付, "40" 已取消, "50" 已完成. */
    public static class Order {
        public String id;
        public String customerId;
        public String vehicleId;
        public String status;
        public long createTime;
        public String isEnterprise;
        public String compulsoryInsuranceIds;
        public String serviceInsuranceIds;
        /** The trip (see Pricing): unlocked and returned (ms), the odometer at unlock. */
        public long chargingstartdate;
        public long returnvehicledate;
        public double startOdometer;
        public String rentBranch;
        public String returnBranch;
        /** The price, set when the trip ends or a charged booking is cancelled; money in 元. */
        public int ordertime;
        public int mileage;
        public double ordertimeprice;
        public double mileageCost;
        public double discountminmoney;
        public double discountmileagemoney;
        public double minConsumption;
        public double insuranceMoney;
        public double orderprice;
        public double ordercostprice;
        /** The coupon the order was paid with, or null. */
        public String couponId;

        public boolean isOpen() {
            return !status.equals("40") && !status.equals("50");
        }
    }

    /** A fault report (type "0") or other feedback on an order. */
    public static class Feedback {
        public String orderId;
        public String customerId;
        public String type;
        public String faultType;
        public String customerFeed;
        public String feedImgs;
    }

    /** An Alipay deposit pre-authorisation; frozen once Alipay has frozen the amount. */
    public static class PreAuth {
        public String outOrderNo;
        public String outRequestNo;
        public String customerId;
        public String amount;
        public boolean frozen;
    }

    /** An SMS code: type "5" login, "2" password reset; time when issued (Clock). */
    public static class SmsCode {
        public String phone;
        public String type;
        public String code;
        public long time;
    }

    /** A face verification ticket: "login" (faceLogin) or "enable" (turning face login on). */
    public static class FaceTicket {
        public String ticketId;
        public String token;
        public String customerId;
        public String purpose;
    }

    /**
     * A payment record: payType 1 充值, 2 消费 (of orderId), 3 充值赠送; payMode 0 余额, 1 微信,
     * 2 银联, 3 手工, 4 支付宝, 5 企业账户; status 1 成功, 0 未成功.
     */
    public static class Payment {
        public String id;
        public String customerId;
        public String orderId;
        public String amount;
        public int payType;
        public int payMode;
        public int status;
        public long time;
    }

    /** An invoice applied for over paid orders; isopen "0" 申请中, "1" 已开票, "2" 驳回. */
    public static class Invoice {
        public String id;
        public String customerId;
        public List<String> orderIds = new ArrayList<>();
        public String money;
        public String inname;
        /** "0" 纸质, "1" 电子. */
        public String openInvoiceType;
        public String email;
        public String address;
        public String isopen;
        public long openDate;
    }

    /** A coupon of one customer, taking couponMoney off an order's price; used once spent. */
    public static class Coupon {
        public String id;
        public String customerId;
        public String couponMoney;
        public boolean used;
    }
}
